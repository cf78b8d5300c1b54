package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ connect SDK's UserInfo (qqopensdk is not served): getUserInfo answers on the main thread with
 * the profile of the session that the run set (see Tencent) as a JSONObject {ret, msg, nickname, figureurl_qq}, or
 * with a UiError when the token is not that session's.
 */
public class UserInfo {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String[] session = Tencent.session();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (token == null || session == null || !session[0].equals(token.getOpenId())
                        || !session[1].equals(token.getAccessToken())) {
                    listener.onError(new UiError(100016, "access token is invalid", "no QQ session for this token"));
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0);
                    json.put("msg", "");
                    json.put("nickname", session[2]);
                    json.put("figureurl_qq", session[3]);
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, "json", e.getMessage()));
                    return;
                }
                listener.onComplete(json);
            }
        });
    }
}
