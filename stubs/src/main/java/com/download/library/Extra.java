package com.download.library;

import java.io.File;

/**
 * Stand-in for the Downloader's Extra (com.github.Justson:Downloader is JitPack-only, not served): the settings of one
 * download, handed back to the listener with its result.
 */
public class Extra {
    String url;
    File target;
    String authority;
    String filePath;
    int retry;
    boolean autoOpen;
    boolean parallel = true;

    Extra() {
    }
}
