package com.fennolio.weather.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking GET of a text body (the radio file's base64); callers run it off the main thread.
 */
public class HttpGet {
    private static final OkHttpClient client = new OkHttpClient();

    public static String getFromUrl(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("GET " + url + ": " + response.code());
            }
            return response.body().string();
        }
    }
}
