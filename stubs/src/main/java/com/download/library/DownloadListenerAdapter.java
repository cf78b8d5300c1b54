package com.download.library;

import android.net.Uri;

/**
 * Stand-in for the Downloader's DownloadListenerAdapter (not served): called on the main thread with the progress of
 * a download and then its result. onResult returns true when it has handled the file itself; false lets the
 * Downloader open it when autoOpenIgnoreMD5() was asked for.
 */
public class DownloadListenerAdapter {

    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
