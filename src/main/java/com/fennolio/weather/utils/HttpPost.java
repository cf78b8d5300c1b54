package com.fennolio.weather.utils;

import com.fennolio.lib.net.callback.CallBack;
import com.google.gson.JsonObject;
import com.raltelin.CommonHost;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Text to speech: posts the text ({"text": ...}) to the server's /vv/tts, which answers {code:3000, data:<base64 mp3>}.
 * Runs on the calling thread (callers are off the main thread). onNext gets the raw body, or null on failure.
 */
public class HttpPost {
    public static final String TTS_PATH = "/vv/tts";

    private static final OkHttpClient client = new OkHttpClient();

    public static void postMessage(String text, CallBack<String> callBack) {
        JsonObject json = new JsonObject();
        json.addProperty("text", text);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Request request = new Request.Builder().url(CommonHost.host + TTS_PATH).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            String result = response.body() != null ? response.body().string() : null;
            if (response.isSuccessful() && result != null) {
                callBack.onSuccess(result, String.valueOf(response.code()), response.message());
                callBack.onNext(result);
            } else {
                callBack.onNext(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onNext(null);
        }
    }
}
