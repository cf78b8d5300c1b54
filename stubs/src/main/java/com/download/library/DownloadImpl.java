package com.download.library;

import android.content.Context;

/**
 * Stand-in for the Downloader's DownloadImpl (com.github.Justson:Downloader is JitPack-only, not served): the entry
 * point that starts a ResourceRequest.
 */
public final class DownloadImpl {
    private static final DownloadImpl INSTANCE = new DownloadImpl();

    private DownloadImpl() {
    }

    public static DownloadImpl getInstance() {
        return INSTANCE;
    }

    public ResourceRequest with(Context context) {
        return new ResourceRequest(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
