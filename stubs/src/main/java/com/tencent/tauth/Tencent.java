package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QQ connect SDK's Tencent (qqopensdk is not served; there is no QQ app here to sign in with): the
 * QQ session is the one that the run sets in the Java system property {@code stub.qq.session}, read when the instance
 * is made:
 * <pre>
 *   openId,accessToken,nickname[,figureurl]
 * </pre>
 * Without it there is no session (isSessionValid() is false), as for a user who never signed in. logout() ends the
 * session. UserInfo answers with the nickname and figure url.
 */
public class Tencent {
    static final String PROPERTY = "stub.qq.session";
    private static final Map<String, Tencent> INSTANCES = new HashMap<>();

    private final QQToken qqToken;

    private Tencent() {
        qqToken = new QQToken();
        String[] session = session();
        if (session != null) {
            qqToken.setSession(session[0], session[1]);
        }
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent();
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    public boolean isSessionValid() {
        return qqToken.getAccessToken() != null && qqToken.getOpenId() != null;
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void logout(Context context) {
        qqToken.setSession(null, null);
    }

    /**
     * The fields of {@code stub.qq.session} (openId, accessToken, nickname, figureurl; figureurl may be ""), or null
     * when it is unset or has too few fields.
     */
    public static String[] session() {
        String value = System.getProperty(PROPERTY, "").trim();
        String[] parts = value.split(",", -1);
        if (value.isEmpty() || parts.length < 3 || parts.length > 4) {
            return null;
        }
        String[] session = new String[4];
        for (int i = 0; i < 4; i++) {
            session[i] = i < parts.length ? parts[i].trim() : "";
        }
        return session;
    }
}
