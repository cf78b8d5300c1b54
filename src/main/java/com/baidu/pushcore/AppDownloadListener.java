/*
 * Receives app-download progress events from the ad SDK through its download listener interface;
 * every callback here has an empty body, so idle, active, paused, failed, finished and installed
 * events cause no action.
 */
package com.baidu.pushcore;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class AppDownloadListener implements TTAppDownloadListener {
    private String url;
    private String name;
    private int downloadId;

    /**
     * Stores the three arguments as given, without checks, so any of them may be null and the id
     * may be any int.
     */
    public AppDownloadListener(String u, String n, int id) {
        url = u;
        name = n;
        downloadId = id;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadPaused(final long totalBytes, final long currBytes, final String fileName,
                                 final String appName) {
    }

    @Override
    public void onDownloadFailed(final long totalBytes, final long currBytes, final String fileName,
                                 final String appName) {
    }
}
