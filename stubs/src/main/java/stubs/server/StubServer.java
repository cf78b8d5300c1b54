package stubs.server;

import com.am.jy.AmJy;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's own server (CommonHost.host), which the app can't reach here: a small HTTP server on
 * the loopback interface that speaks the app's protocol. Requests are signed (header "sign", see {@link Sign}) and
 * carry "Authorization: Bearer &lt;token&gt;"; Retrofit form bodies arrive rewritten to JSON bodies (ApiService), OkGo
 * bodies arrive AmJy-wrapped as {"si": iv, "pm": AmJy.result(json, iv)}. Answers are the envelope {code, message,
 * data}, code 200 on success; on the paths of config "encrypt_data_paths" a data object goes out as
 * {"pm": Base64(AmJy.result(json, iv)), "iv": iv} (EncryptedGsonConverterFactory).
 * <p>
 * Every request is recorded; {@link #received(String)} lists what arrived on a path.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8930;

    private final HttpServer http;
    private final ExecutorService executor;
    private final ServerState state;
    private final Map<String, Routes.Route> routes = Routes.all();
    private final List<Received> received = new ArrayList<>();

    private StubServer(HttpServer http, ExecutorService executor, ServerState state) {
        this.http = http;
        this.executor = executor;
        this.state = state;
    }

    /** Starts on port (0: a free port) with the data files on the class path. */
    public static StubServer start(int port) {
        return start(port, new ServerState());
    }

    /** Starts on port (0: a free port) with the data files in dataDir (those it lacks come from the class path). */
    public static StubServer start(int port, Path dataDir) {
        return start(port, new ServerState(dataDir));
    }

    public static StubServer start(int port, ServerState state) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            StubServer server = new StubServer(http, executor, state);
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("can't start the stub server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, e.g. "http://127.0.0.1:8930" (no trailing slash). */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The server's state: users, member levels, settings, counters. */
    public ServerState state() {
        return state;
    }

    /** Everything that arrived on path, oldest first. */
    public List<Received> received(String path) {
        synchronized (received) {
            List<Received> out = new ArrayList<>();
            for (Received r : received) if (r.path().equals(path)) out.add(r);
            return out;
        }
    }

    /** Everything that arrived, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clearReceived() {
        synchronized (received) {
            received.clear();
        }
    }

    /**
     * Waits until at least count requests have arrived on path (the app's calls run on its own threads) and returns
     * them; returns what arrived when timeoutMillis passes first.
     */
    public List<Received> awaitReceived(String path, int count, long timeoutMillis) throws InterruptedException {
        // java.time: under Robolectric, System.currentTimeMillis() is the paused test clock.
        long end = Instant.now().toEpochMilli() + timeoutMillis;
        synchronized (received) {
            while (received(path).size() < count) {
                long left = end - Instant.now().toEpochMilli();
                if (left <= 0) break;
                received.wait(left);
            }
            return received(path);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port);
        System.out.println(server.url());
    }

    // ---- one request

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) ->
                    headers.put(name.toLowerCase(Locale.ROOT), values.isEmpty() ? "" : values.get(0)));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
            String token = token(headers.get("authorization"));
            boolean signOk = Sign.check(headers.get("sign"), token, method, body, query);

            // The parameters: the query, the JSON body, or the decrypted inner JSON of an AmJy-wrapped body.
            JsonObject params = new JsonObject();
            String problem = null;
            boolean wrapped = false;
            if ("GET".equals(method)) {
                query.forEach((name, values) -> params.addProperty(name, values.get(0)));
            } else {
                JsonObject json = body.isBlank() ? new JsonObject() : Json.objectOrNull(body);
                wrapped = json != null && json.has("si") && json.has("pm");
                JsonObject inner = wrapped ? unwrap(json) : json;
                if (json == null) problem = "body is not a JSON object";
                else if (inner == null) problem = "can't decrypt pm";
                else {
                    inner.entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
                    if (wrapped) problem = checkTimestamp(inner);
                }
            }

            Routes.Route route = routes.get(path);
            // A folder route ("/jsad/") answers for every path under it.
            if (route == null && path.indexOf('/', 1) > 0) route = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
            Reply reply;
            if (route == null) reply = Reply.error(Reply.NOT_FOUND, "no such path: " + path);
            else if (!signOk && !route.open()) reply = Reply.error(Reply.SIGN_ERROR, "sign error");
            else if (problem != null) reply = Reply.error(Reply.BAD_REQUEST, problem);
            else if (route.cipher() && !wrapped) reply = Reply.error(Reply.BAD_REQUEST, "body must be AmJy-wrapped");
            else reply = route.handler().handle(new Call(path, method, headers, params, token, state));
            record(new Received(path, method, headers, params, token, signOk, reply.code(), state.now()));
            if (reply.raw() != null) send(exchange, 200, reply.contentType(), reply.raw());
            else send(exchange, route == null ? 404 : 200, envelope(path, reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, envelope("", Reply.error(500, "server error: " + e)));
        } finally {
            exchange.close();
        }
    }

    /** The inner JSON of {"si": iv, "pm": cipher}; null when it does not decrypt or its own "si" differs. */
    private static JsonObject unwrap(JsonObject wrapped) {
        String iv = Json.str(wrapped, "si");
        JsonObject inner = Json.objectOrNull(AmJy.getResp(Json.str(wrapped, "pm"), iv));
        if (inner == null || !iv.equals(Json.str(inner, "si"))) return null;
        return inner;
    }

    /** OkGo stamps "timestamp" (seconds) with the app's estimate of the server clock; null when it is acceptable. */
    private String checkTimestamp(JsonObject inner) {
        long timestamp;
        try {
            timestamp = Long.parseLong(Json.str(inner, "timestamp"));
        } catch (NumberFormatException e) {
            return "timestamp required";
        }
        long window = state.timestampWindowSeconds();
        return window > 0 && Math.abs(state.now() / 1000 - timestamp) > window ? "timestamp out of range" : null;
    }

    private String envelope(String path, Reply reply) {
        JsonElement data = reply.data();
        if (reply.code() == Reply.OK && data.isJsonObject() && state.encryptsData(path)) {
            data = encrypt(data.toString());
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", reply.code());
        out.addProperty("message", reply.message());
        out.add("data", data);
        return Json.GSON.toJson(out);
    }

    /** {"pm": Base64 of AmJy.result(json, iv), "iv": iv}, as EncryptedGsonConverterFactory reads it. */
    private static JsonObject encrypt(String json) {
        String iv = AmJy.getIvParam();
        JsonObject out = new JsonObject();
        try {
            String cipher = AmJy.result(json, iv);
            out.addProperty("pm", Base64.getEncoder().encodeToString(cipher.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("AmJy can't encrypt", e);
        }
        out.addProperty("iv", iv);
        return out;
    }

    private void record(Received r) {
        synchronized (received) {
            received.add(r);
            received.notifyAll();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "Bearer abc" gives "abc"; an absent token ("", "null") gives "". */
    private static String token(String authorization) {
        if (authorization == null) return "";
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : authorization.trim();
        return "null".equals(token) ? "" : token;
    }

    /** The query's names in order of first appearance, each with its values, decoded. */
    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
