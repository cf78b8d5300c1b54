package stubs.server;

import com.google.gson.JsonObject;
import java.util.Map;

/**
 * Replacement for the app's own server: one request as it arrived, kept so that tests can read what the app sent.
 *
 * @param path      the URL path, e.g. "/vv/member/activation"
 * @param method    "GET" or "POST"
 * @param headers   request headers (first value of each, names lower-cased)
 * @param params    the parameters: the query (GET), the JSON body (POST) or, for AmJy-wrapped bodies, the
 *                  decrypted inner JSON
 * @param token     the token from "Authorization: Bearer ..." ("" when absent)
 * @param signOk    whether the sign header checked out
 * @param code      the envelope code answered
 * @param time      server time in milliseconds when it arrived
 */
public record Received(String path, String method, Map<String, String> headers, JsonObject params, String token,
                       boolean signOk, int code, long time) {

    /** A parameter as a string ("" when absent or null). */
    public String param(String name) {
        return Json.str(params, name);
    }

    public String header(String name) {
        String value = headers.get(name.toLowerCase(java.util.Locale.ROOT));
        return value == null ? "" : value;
    }
}
