package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

/**
 * Replacement for the app's own server: an answer in the app's envelope {code, message, data}
 * (com.jy.utils.bean.RespJson); code 200 is success. A raw answer (web pages, the UC ad server's format) goes out
 * as its body, without the envelope.
 */
record Reply(int code, String message, JsonElement data, String raw, String contentType) {
    static final int OK = 200;
    static final int BAD_REQUEST = 400;
    static final int TOKEN_INVALID = 401;
    static final int SIGN_ERROR = 403;
    static final int NOT_FOUND = 404;
    /** /vv/user/realMember: the holder of the ID number is under 18 (AgeCheckDialog). */
    static final int UNDERAGE = 253;

    static Reply ok(JsonElement data) {
        return new Reply(OK, "ok", data == null ? JsonNull.INSTANCE : data, null, null);
    }

    static Reply ok() {
        return ok(null);
    }

    static Reply error(int code, String message) {
        return new Reply(code, message, JsonNull.INSTANCE, null, null);
    }

    /** An answer outside the envelope (a web page, or a server with its own format), sent as it is. */
    static Reply raw(String body, String contentType) {
        return new Reply(OK, "ok", JsonNull.INSTANCE, body, contentType);
    }
}
