package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for the app's own server: what the server knows and remembers, in memory, seeded from the data files
 * config.json (answers that are settings), ad_configs.json (the ad configuration) and users.json (users, member
 * levels, Shumei devices). A test changes it through the methods here; every method is synchronized, as the
 * server answers on several threads.
 */
public final class ServerState {
    /** The zone the server keeps its calendar in (birthdays, days). */
    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject config;
    private final JsonObject ads;
    /** Tasks, balances, withdrawals and invites of each account (tasks.json). */
    public final TaskState tasks;
    private final Map<String, User> usersByToken = new LinkedHashMap<>();
    private final Map<String, Integer> memberLevels = new LinkedHashMap<>();
    private final Set<String> smInitDevices = new HashSet<>();
    private final Map<String, JsonObject> activations = new LinkedHashMap<>();
    private final Map<String, Integer> counters = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private long clockOffsetMillis;
    private int nextUid = 10001;

    /** One account on the server. */
    public static final class User {
        public final String uid;
        public final String token;
        public final String device;
        public String nickname;
        /** Passed the real-name check. */
        public boolean real;
        public String realName = "";
        public LocalDate birthDate;
        public boolean wechatBound;

        User(String uid, String token, String device, String nickname) {
            this.uid = uid;
            this.token = token;
            this.device = device;
            this.nickname = nickname;
        }
    }

    /** State seeded from the data files on the class path (stubs/server/*.json). */
    public ServerState() {
        this(null);
    }

    /** State seeded from the data files in dir, each falling back to the one on the class path. */
    public ServerState(Path dir) {
        config = Json.load(dir, "config.json").getAsJsonObject();
        ads = Json.load(dir, "ad_configs.json").getAsJsonObject();
        tasks = new TaskState(Json.load(dir, "tasks.json").getAsJsonObject());
        JsonObject seed = Json.load(dir, "users.json").getAsJsonObject();
        if (seed.has("users")) {
            for (JsonElement element : seed.getAsJsonArray("users")) {
                JsonObject u = element.getAsJsonObject();
                User user = new User(Json.str(u, "uid"), Json.str(u, "token"), Json.str(u, "device"),
                        Json.str(u, "nickname"));
                user.real = u.has("real") && u.get("real").getAsBoolean();
                user.realName = Json.str(u, "real_name");
                usersByToken.put(user.token, user);
                nextUid = Math.max(nextUid, parseInt(user.uid, 0) + 1);
            }
        }
        for (Map.Entry<String, JsonElement> e : Json.obj(seed, "member_levels").entrySet()) {
            memberLevels.put(e.getKey(), e.getValue().getAsInt());
        }
        if (seed.has("sm_init_devices")) {
            for (JsonElement device : seed.getAsJsonArray("sm_init_devices")) smInitDevices.add(device.getAsString());
        }
        clockOffsetMillis = config.has("clock_offset_seconds") ? config.get("clock_offset_seconds").getAsLong() * 1000 : 0;
    }

    // ---- clock

    /**
     * The server's clock in milliseconds: the machine's clock plus the offset (config "clock_offset_seconds"). It is
     * read through java.time, not System.currentTimeMillis(), so that it stays the real clock when the server runs
     * inside a Robolectric sandbox (which swaps System's clock for the paused test clock); the app learns the
     * difference from curTime, as it would from a real server.
     */
    public synchronized long now() {
        return Instant.now().toEpochMilli() + clockOffsetMillis;
    }

    public synchronized void setClockOffsetSeconds(long seconds) {
        clockOffsetMillis = seconds * 1000;
    }

    public LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZONE).toLocalDate();
    }

    // ---- settings

    /** A section of config.json (e.g. "uu", "cooling", "xscreen", "a4", "sm"), live: changes show in later answers. */
    public synchronized JsonObject config(String section) {
        if (!config.has(section) || !config.get(section).isJsonObject()) config.add(section, new JsonObject());
        return config.getAsJsonObject(section);
    }

    /** A copy of a config.json section, as an answer's data. */
    public synchronized JsonObject configCopy(String section) {
        return config(section).deepCopy();
    }

    /** The ad configuration of ad_configs.json, live. */
    public synchronized JsonObject ads() {
        return ads;
    }

    /** Whether answers on path carry their data encrypted as {"pm","iv"} (config "encrypt_data_paths"). */
    public synchronized boolean encryptsData(String path) {
        if (!config.has("encrypt_data_paths")) return false;
        for (JsonElement p : config.getAsJsonArray("encrypt_data_paths")) if (p.getAsString().equals(path)) return true;
        return false;
    }

    public synchronized void setEncryptsData(String path, boolean on) {
        if (!config.has("encrypt_data_paths")) config.add("encrypt_data_paths", new JsonArray());
        JsonArray paths = config.getAsJsonArray("encrypt_data_paths");
        paths.remove(new JsonPrimitive(path));
        if (on) paths.add(path);
    }

    /**
     * How far (seconds) the "timestamp" of an AmJy-wrapped request may be from the server clock; 0 (the default):
     * any, since the app stamps its estimate of the server clock only once it has read curTime.
     */
    public synchronized long timestampWindowSeconds() {
        return config.has("timestamp_window_seconds") ? config.get("timestamp_window_seconds").getAsLong() : 0;
    }

    public synchronized void setTimestampWindowSeconds(long seconds) {
        config.addProperty("timestamp_window_seconds", seconds);
    }

    // ---- users

    public synchronized User userByToken(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token);
    }

    public synchronized User userByDevice(String device) {
        for (User user : usersByToken.values()) if (user.device.equals(device)) return user;
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(usersByToken.values());
    }

    /** The device's account, made (with a new token) when the device has none. */
    public synchronized User login(String device) {
        User user = userByDevice(device);
        if (user != null) return user;
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) token.append(Integer.toHexString(RANDOM.nextInt(16)));
        user = new User(String.valueOf(nextUid++), token.toString(), device, "");
        usersByToken.put(user.token, user);
        return user;
    }

    /** Adds a user with the given token (a test's own account). */
    public synchronized User addUser(String uid, String token, String device) {
        User user = new User(uid, token, device, "");
        usersByToken.put(token, user);
        nextUid = Math.max(nextUid, parseInt(uid, 0) + 1);
        return user;
    }

    /** Removes the account (account cancellation); its token no longer works. */
    public synchronized void removeUser(User user) {
        usersByToken.remove(user.token);
    }

    // ---- devices: Shumei and member level

    /** The member level of a device (users.json "member_levels"; config sm.default_level otherwise). */
    public synchronized int memberLevel(String device) {
        Integer level = memberLevels.get(device);
        if (level != null) return level;
        JsonObject sm = config("sm");
        return sm.has("default_level") ? sm.get("default_level").getAsInt() : 1;
    }

    /** Sets a device's member level; level 3 makes the app close all its screens. */
    public synchronized void setMemberLevel(String device, int level) {
        memberLevels.put(device, level);
    }

    /** Sets the member level that devices without their own level get. */
    public synchronized void setDefaultMemberLevel(int level) {
        config("sm").addProperty("default_level", level);
    }

    /** Whether the app on this device should start the Shumei SDK (is_init_sm of /api_v2/checkDevice). */
    public synchronized boolean smInit(String device) {
        if (smInitDevices.contains(device)) return true;
        JsonObject sm = config("sm");
        return sm.has("default_init_sm") && sm.get("default_init_sm").getAsBoolean();
    }

    public synchronized void setSmInit(String device, boolean init) {
        if (init) smInitDevices.add(device);
        else smInitDevices.remove(device);
    }

    // ---- records

    /** Stores a device's activation; answers whether it is the first for that device. */
    public synchronized boolean activate(String device, JsonObject info) {
        return activations.put(device, info.deepCopy()) == null;
    }

    public synchronized JsonObject activation(String device) {
        return activations.get(device);
    }

    /** Adds one to a named counter and answers the new count. */
    public synchronized int count(String name) {
        return counters.merge(name, 1, Integer::sum);
    }

    public synchronized int counter(String name) {
        return counters.getOrDefault(name, 0);
    }

    /** All counters by name (e.g. "point:click", "events_v3:exposure", "firstStart:&lt;device&gt;"). */
    public synchronized Map<String, Integer> counters() {
        return new LinkedHashMap<>(counters);
    }

    /** Stores a withdrawal order; answers false when the order id is known already. */
    public synchronized boolean addOrder(String orderId, JsonObject order) {
        return orders.putIfAbsent(orderId, order.deepCopy()) == null;
    }

    public synchronized Map<String, JsonObject> orders() {
        return new LinkedHashMap<>(orders);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
