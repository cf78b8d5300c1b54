package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for the app's own server: what it remembers of each account's tasks, balance (fen),
 * withdrawals and invites, in memory, with the catalogue of tasks.json (tasks, withdrawal options, withdrawal config,
 * the invite reward). Accounts are named by uid.
 */
public final class TaskState {
    private final JsonObject data;
    private final Map<String, Account> accounts = new LinkedHashMap<>();

    /** One account's part: its counters, the tasks it took the reward of, its withdrawals, its inviter. */
    public static final class Account {
        public int balance;
        public int videos;
        public final Set<LocalDate> signDays = new HashSet<>();
        public final Set<Integer> rewarded = new HashSet<>();
        public final Set<Integer> usedItems = new HashSet<>();
        /** Withdrawals, oldest first: {money, status_desc, created_at}. */
        public final List<JsonObject> records = new ArrayList<>();
        public String parent;
        public String boundAt = "";
        public int profit;
        public final Map<LocalDate, Integer> profitByDay = new LinkedHashMap<>();
    }

    TaskState(JsonObject data) {
        this.data = data;
    }

    /** The account of uid, made (with its balance from tasks.json "balances") on first use. */
    public synchronized Account account(String uid) {
        return accounts.computeIfAbsent(uid, k -> {
            Account a = new Account();
            JsonObject balances = Json.obj(data, "balances");
            if (balances.has(uid)) a.balance = balances.get(uid).getAsInt();
            return a;
        });
    }

    /** Forgets what uid did (its balance goes back to the one of tasks.json). */
    public synchronized void reset(String uid) {
        accounts.remove(uid);
    }

    /** The uids whose inviter is uid, in the order they bound. */
    public synchronized List<String> friends(String uid) {
        List<String> friends = new ArrayList<>();
        accounts.forEach((k, a) -> {
            if (uid.equals(a.parent)) friends.add(k);
        });
        return friends;
    }

    /** How far uid has come in an event: "sign" days, "video" videos, "invite" friends, "medal" task rewards taken. */
    public synchronized int progress(String uid, String event) {
        Account a = account(uid);
        return switch (event) {
            case "sign" -> a.signDays.size();
            case "video" -> a.videos;
            case "invite" -> friends(uid).size();
            case "medal" -> a.rewarded.size();
            default -> 0;
        };
    }

    synchronized JsonArray catalogue(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    synchronized JsonObject item(String name, int id) {
        for (JsonElement e : catalogue(name)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    synchronized int inviteReward() {
        return data.has("invite_reward") ? data.get("invite_reward").getAsInt() : 0;
    }

    /** Fen as yuan with two decimals: 130 gives "1.30". */
    static String yuan(int fen) {
        return String.format(java.util.Locale.ROOT, "%d.%02d", fen / 100, Math.abs(fen % 100));
    }
}
