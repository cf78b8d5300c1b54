package com.download.library;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the Downloader's request builder (com.github.Justson:Downloader is JitPack-only, not served):
 * enqueue() downloads the url over HTTP(S) on a worker thread into the target file (or into the folder setFilePath
 * names), retrying as set, and calls the listener on the main thread: onProgress as bytes arrive, then onResult with
 * the file's Uri or the error. A parallel download gets its own thread, the others wait in one queue. After a success
 * that the listener leaves unhandled, autoOpenIgnoreMD5() opens the file through the FileProvider authority given to
 * target(). No notification is shown and no network type is asked about, so setEnableIndicator and setForceDownload
 * have no effect.
 */
public class ResourceRequest {
    private static final String TAG = "Downloader";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final long PROGRESS_MILLIS = 300;

    private final Context context;
    private final Extra extra = new Extra();

    ResourceRequest(Context context) {
        this.context = context;
    }

    public ResourceRequest target(File file, String authority) {
        extra.target = file;
        extra.authority = authority;
        return this;
    }

    public ResourceRequest setEnableIndicator(boolean enable) {
        return this;
    }

    public ResourceRequest setForceDownload(boolean force) {
        return this;
    }

    public ResourceRequest setRetry(int retry) {
        extra.retry = Math.max(0, retry);
        return this;
    }

    public ResourceRequest setFilePath(String path) {
        extra.filePath = path;
        return this;
    }

    public ResourceRequest autoOpenIgnoreMD5() {
        extra.autoOpen = true;
        return this;
    }

    public ResourceRequest setParallelDownload(boolean parallel) {
        extra.parallel = parallel;
        return this;
    }

    public ResourceRequest url(String url) {
        extra.url = url;
        return this;
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        };
        if (extra.parallel) {
            new Thread(task, "Downloader " + extra.url).start();
        } else {
            SERIAL.execute(task);
        }
    }

    private void download(DownloadListenerAdapter listener) {
        File file = extra.target;
        if (file == null) {
            String name = Uri.parse(extra.url).getLastPathSegment();
            file = new File(extra.filePath != null ? extra.filePath : context.getCacheDir().getPath(),
                    name != null ? name : "download");
        }
        long start = SystemClock.elapsedRealtime();
        Throwable error = null;
        for (int attempt = 0; attempt <= extra.retry; attempt++) {
            try {
                fetch(file, start, listener);
                error = null;
                break;
            } catch (IOException | RuntimeException e) {
                error = e;
                Log.w(TAG, "attempt " + (attempt + 1) + " of " + extra.url + " failed: " + e);
            }
        }
        final Throwable failure = error;
        final Uri uri = failure == null ? Uri.fromFile(file) : null;
        final File done = file;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                boolean handled = listener.onResult(failure, uri, extra.url, extra);
                if (failure == null && !handled && extra.autoOpen) {
                    open(done);
                }
            }
        });
    }

    private void fetch(File file, long start, DownloadListenerAdapter listener) throws IOException {
        Request request = new Request.Builder().url(extra.url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + extra.url);
            }
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("can't create " + parent);
            }
            File part = new File(file.getPath() + ".part");
            long length = body.contentLength();
            long downloaded = 0;
            long lastReport = 0;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= PROGRESS_MILLIS) {
                        lastReport = now;
                        progress(listener, downloaded, length, now - start);
                    }
                }
            }
            progress(listener, downloaded, length, SystemClock.elapsedRealtime() - start);
            if (file.exists() && !file.delete()) {
                throw new IOException("can't replace " + file);
            }
            if (!part.renameTo(file)) {
                throw new IOException("can't move " + part + " to " + file);
            }
        }
    }

    private void progress(final DownloadListenerAdapter listener, final long downloaded, final long length,
                          final long usedTime) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(extra.url, downloaded, length, usedTime);
            }
        });
    }

    private void open(File file) {
        try {
            Uri uri = extra.authority != null
                    ? FileProvider.getUriForFile(context, extra.authority, file)
                    : Uri.fromFile(file);
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = "apk".equalsIgnoreCase(extension) ? "application/vnd.android.package-archive"
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type != null ? type : "*/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            Log.w(TAG, "can't open " + file + ": " + e);
        }
    }
}
