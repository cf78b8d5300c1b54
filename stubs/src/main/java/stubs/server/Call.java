package stubs.server;

import com.google.gson.JsonObject;
import java.util.Map;

/** Replacement for the app's own server: one request as a handler sees it, with the sender resolved. */
final class Call {
    final String path;
    final String method;
    final Map<String, String> headers;
    final JsonObject params;
    final String token;
    /** The account of the token, or null. */
    final ServerState.User user;
    final ServerState state;

    Call(String path, String method, Map<String, String> headers, JsonObject params, String token,
         ServerState state) {
        this.path = path;
        this.method = method;
        this.headers = headers;
        this.params = params;
        this.token = token;
        this.user = state.userByToken(token);
        this.state = state;
    }

    String param(String name) {
        return Json.str(params, name);
    }

    String header(String name) {
        String value = headers.get(name.toLowerCase(java.util.Locale.ROOT));
        return value == null ? "" : value;
    }

    /** The device the request speaks for: its "imei" parameter, else the account's device, else "". */
    String device() {
        String imei = param("imei");
        if (!imei.isEmpty()) return imei;
        return user != null ? user.device : "";
    }
}
