/*
 * A Retrofit converter factory that pre-processes JSON response bodies before Gson parses them.
 * For every requested type it builds a converter from the matching Gson TypeAdapter. The converter
 * reads the body text, and for a code 200 envelope with a non-empty data.pm it Base64-decodes pm
 * and passes it with data.iv to AmJy.getResp. When the returned string parses as a JSON object, it
 * replaces data. The rewritten envelope then goes to the adapter, and for a successful RespJson
 * the data text is stored in ResponseHashMapContents.
 */
package com.baidu.pushcore;

import android.text.TextUtils;
import android.util.Base64;

import com.am.jy.AmJy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.jy.common.BaseApplication;
import com.jy.common.net.ResponseHashMapContents;
import com.jy.utils.bean.RespJson;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EncryptedGsonConverterFactory extends Converter.Factory {
    /**
     * Prefix for every log line this converter writes.
     */
    public static final String TAG = "---CustomGsonConverterFactory---";

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static EncryptedGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static EncryptedGsonConverterFactory create(Gson gson) {
        return new EncryptedGsonConverterFactory(gson);
    }

    private final Gson gson;

    private EncryptedGsonConverterFactory(Gson gson) {
        // Fails at construction, so a null Gson cannot surface later during a request.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so Retrofit routes every response body type through this converter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EncryptedResponseConverter<>(gson, adapter);
    }

    public static final class EncryptedResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        public EncryptedResponseConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            return parseBody(value);
        }

        public T parseBody(ResponseBody value) throws IOException {
            // Reads the whole body as text at once; the body is closed in the finally block
            // whether or not processing succeeds.
            String json = value.string();
            String dataJson = "";
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("code");
                // Envelopes with any other code, or with no data object, go to Gson unchanged.
                if (code == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String pm = data.optString("pm", "");
                        String iv = data.optString("iv", "");
                        if (!TextUtils.isEmpty(pm)) {
                            // 先打印原始响应数据以便调试
                            LogUtils.showLog(TAG, "json0: " + json);

                            // Flag 0 is Base64.DEFAULT; a malformed pm throws and is caught by the
                            // outer handler, leaving json as the original text.
                            byte[] decode = Base64.decode(pm.getBytes(), 0);
                            String jsonStr = new String(decode);
                            String result = AmJy.getResp(jsonStr, iv);
                            // 打印解密后的结果以便调试
                            LogUtils.showLog(TAG, "json1: " + result);
                            StringBuilder builder = new StringBuilder()
                                    .append(TAG).append("  ")
                                    .append(System.currentTimeMillis())
                                    .append(" 加密:" + json)
                                    .append("  解密:").append(result);
                            // The file log is written only in debug builds, and any failure here
                            // is swallowed so logging never breaks parsing.
                            try {
                                if (BaseApplication.getBaseApplication().isDebug()) {
                                    LogToFile.log(builder.toString());
                                }
                            } catch (Exception e) {
                            }

                            // If the result is empty or not a JSON object, json keeps the original
                            // envelope with pm and iv inside data.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    jsonObject.put("data", object);
                                    json = jsonObject.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // dataJson holds the text of the final data object; it stays empty when
                        // the code is not 200 or data is absent.
                        try {
                            dataJson = jsonObject.optJSONObject("data").toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtils.showLog(TAG, "json: " + json);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                value.close();
            }
            // 解密完成后交给GSON解析
            T t = adapter.fromJson(json);

            try {
                if (t instanceof RespJson) {
                    if (((RespJson) t).getCode() == 200) {
                        if (((RespJson) t).getData() != null) {
                            // Keyed by the identity hash of the parsed data object, so code
                            // holding that same object can look up its raw JSON text.
                            String key = Integer.toString(System.identityHashCode(((RespJson) t).getData()));
                            ResponseHashMapContents.addResponse(key, dataJson);
                        }
                    }
                }
            } catch (Exception e) {
            }
            return t;
        }
    }
}
