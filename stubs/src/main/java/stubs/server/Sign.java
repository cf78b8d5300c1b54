package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's own server: checks the "sign" header the way the app makes it (ApiService.dealResponse
 * and getSign, OkGo.sendRequest): sign = md5(parameters + tokenPart), where tokenPart = md5(token[0,6) +
 * token[0,10)) for a token longer than 10 characters and "" otherwise.
 * <ul>
 * <li>POST: the parameters are the body as sent (ApiService signs the form fields as a JSON object and sends that
 * same JSON object; OkGo signs and sends its {"si","pm"} body); an empty object "{}" was signed as "".</li>
 * <li>GET: the parameters are the query as a JSON object in the order of first appearance, first value of each,
 * written the way Android's org.json writes it; no query was signed as "".</li>
 * </ul>
 */
final class Sign {
    private Sign() {
    }

    static boolean check(String sign, String token, String method, String body, Map<String, List<String>> query) {
        if (sign == null || sign.isEmpty()) return false;
        String tokenPart = tokenPart(token);
        if ("GET".equals(method)) {
            if (query.isEmpty()) return sign.equalsIgnoreCase(md5(tokenPart));
            // OkGo.getWithParams puts its values as objects, so a number is written bare; Retrofit's are strings.
            return sign.equalsIgnoreCase(md5(queryJson(query, false) + tokenPart))
                    || sign.equalsIgnoreCase(md5(queryJson(query, true) + tokenPart));
        }
        String signed = "{}".equals(body.trim()) ? "" : body;
        return sign.equalsIgnoreCase(md5(signed + tokenPart));
    }

    static String tokenPart(String token) {
        if (token == null || token.length() <= 10) return "";
        return md5(token.substring(0, 6) + token.substring(0, 10));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String queryJson(Map<String, List<String>> query, boolean bareNumbers) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, List<String>> entry : query.entrySet()) {
            if (out.length() > 1) out.append(',');
            String value = entry.getValue().isEmpty() ? "" : entry.getValue().get(0);
            quote(out, entry.getKey()).append(':');
            if (bareNumbers && value.matches("-?\\d+(\\.\\d+)?")) out.append(value);
            else quote(out, value);
        }
        return out.append('}').toString();
    }

    /** A string as Android's org.json JSONStringer writes it (it escapes '/' too). */
    private static StringBuilder quote(StringBuilder out, String text) {
        out.append('"');
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"', '\\', '/' -> out.append('\\').append(c);
                case '\t' -> out.append("\\t");
                case '\b' -> out.append("\\b");
                case '\n' -> out.append("\\n");
                case '\r' -> out.append("\\r");
                case '\f' -> out.append("\\f");
                default -> {
                    if (c <= 0x1F) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
            }
        }
        return out.append('"');
    }
}
