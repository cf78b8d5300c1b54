package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's own server: the task page and withdrawal (com.raltelin.taskmoudle.net.TaskApi),
 * the invites and the withdrawal config (com.umeng.pluginx.InviteApi), answered from {@link TaskState}. Every call
 * needs the caller's token.
 */
final class TaskRoutes {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Rows of one page of the withdrawal record (CashRecordActivity asks again while a page is full). */
    static final int PAGE_SIZE = 10;

    private TaskRoutes() {
    }

    static void addTo(Map<String, Routes.Route> routes) {
        routes.put("/api_v2/task/lists", user(TaskRoutes::taskList));
        routes.put("/api_v2/task/receive", user(TaskRoutes::receive));
        routes.put("/api_v2/task/sign", user(TaskRoutes::sign));
        routes.put("/api_v2/cash/items", user(TaskRoutes::cashItems));
        routes.put("/api_v2/cash/videoDone", user(TaskRoutes::videoDone));
        routes.put("/api_v2/cash/apply", user(TaskRoutes::apply));
        routes.put("/api_v2/cash/record", user(TaskRoutes::record));
        routes.put("/api_v2/commonInvite/lists", user(TaskRoutes::inviteLists));
        routes.put("/api_v2/commonInvite/shareDetail", user(TaskRoutes::shareDetail));
        routes.put("/api_v2/commonInvite/detail", user(TaskRoutes::inviteDetail));
        routes.put("/api_v2/commonInvite/addInvite", user(TaskRoutes::addInvite));
        routes.put("/api_v2/commonInvite/myFriend", user(TaskRoutes::myFriends));
        routes.put("/api_v2/withdraw/config", user(c -> Reply.ok(c.state.tasks.catalogue("withdraw_config").deepCopy())));
    }

    private static Routes.Route user(Routes.Handler handler) {
        return new Routes.Route(false, false, c -> c.user == null
                ? Reply.error(Reply.TOKEN_INVALID, "登录已失效，请重新登录") : handler.handle(c));
    }

    private static int intParam(Call c, String name) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String stamp(Call c) {
        return Instant.ofEpochMilli(c.state.now()).atZone(ServerState.ZONE).format(STAMP);
    }

    // ---- tasks: TaskListResp {balance, list: [TaskItem {id, title, desc, reward, status 0 to do / 1 done / 2 taken]}

    private static Reply taskList(Call c) {
        TaskState t = c.state.tasks;
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        synchronized (t) {
            TaskState.Account a = t.account(c.user.uid);
            for (JsonElement e : t.catalogue("tasks")) {
                JsonObject task = e.getAsJsonObject();
                int id = task.get("id").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("title", Json.str(task, "title"));
                item.addProperty("desc", Json.str(task, "desc"));
                item.addProperty("reward", TaskState.yuan(task.get("reward").getAsInt()));
                item.addProperty("status", a.rewarded.contains(id) ? 2
                        : t.progress(c.user.uid, Json.str(task, "event")) >= task.get("need").getAsInt() ? 1 : 0);
                list.add(item);
            }
            data.addProperty("balance", TaskState.yuan(a.balance));
        }
        data.add("list", list);
        return Reply.ok(data);
    }

    /** TaskRewardResp {reward, balance}: the reward of a done task goes to the balance, once. */
    private static Reply receive(Call c) {
        TaskState t = c.state.tasks;
        synchronized (t) {
            JsonObject task = t.item("tasks", intParam(c, "task_id"));
            if (task == null) return Reply.error(Reply.BAD_REQUEST, "任务不存在");
            int id = task.get("id").getAsInt();
            TaskState.Account a = t.account(c.user.uid);
            if (a.rewarded.contains(id)) return Reply.error(Reply.BAD_REQUEST, "奖励已领取");
            if (t.progress(c.user.uid, Json.str(task, "event")) < task.get("need").getAsInt()) {
                return Reply.error(Reply.BAD_REQUEST, "任务未完成");
            }
            int reward = task.get("reward").getAsInt();
            a.rewarded.add(id);
            a.balance += reward;
            JsonObject data = new JsonObject();
            data.addProperty("reward", TaskState.yuan(reward));
            data.addProperty("balance", TaskState.yuan(a.balance));
            return Reply.ok(data);
        }
    }

    /** Today's check-in, once a day. */
    private static Reply sign(Call c) {
        TaskState t = c.state.tasks;
        synchronized (t) {
            if (!t.account(c.user.uid).signDays.add(c.state.today())) return Reply.error(Reply.BAD_REQUEST, "今天已签到");
        }
        return new Reply(Reply.OK, "签到成功", com.google.gson.JsonNull.INSTANCE, null, null);
    }

    // ---- withdrawal

    /**
     * CashItemResp list: each option with the caller's progress on its condition; today_is_active 2 when met, else 1
     * (type 3: 4 checked in today, 3 not yet); button_status false once a one-time option was withdrawn.
     */
    private static Reply cashItems(Call c) {
        TaskState t = c.state.tasks;
        JsonArray list = new JsonArray();
        synchronized (t) {
            TaskState.Account a = t.account(c.user.uid);
            for (JsonElement e : t.catalogue("cash_items")) {
                JsonObject option = e.getAsJsonObject();
                int id = option.get("id").getAsInt();
                int total = option.get("total_num").getAsInt();
                int done = t.progress(c.user.uid, Json.str(option, "condition"));
                boolean met = done >= total;
                int type = option.get("type").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("money", TaskState.yuan(option.get("money").getAsInt()));
                item.addProperty("type", type);
                item.addProperty("button_status", !(option.has("once") && a.usedItems.contains(id)));
                item.addProperty("selected", false);
                item.addProperty("show_desc", Json.str(option, "show_desc"));
                item.addProperty("condition_desc", Json.str(option, "condition_desc"));
                item.addProperty("total_num", total);
                item.addProperty("done_num", done);
                item.addProperty("percentDesc", "进度<font color='#FF5C5C'>" + Math.min(done, total) + "</font>/" + total);
                item.addProperty("isCan", met);
                item.addProperty("today_is_active", met ? 2 : type != 3 ? 1
                        : a.signDays.contains(c.state.today()) ? 4 : 3);
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    /** Videos watched for the withdrawal condition (CashVideoDialog's count). */
    private static Reply videoDone(Call c) {
        int num = intParam(c, "num");
        if (num <= 0) return Reply.error(Reply.BAD_REQUEST, "num required");
        TaskState t = c.state.tasks;
        synchronized (t) {
            t.account(c.user.uid).videos += num;
        }
        return Reply.ok();
    }

    /** A withdrawal of an option whose condition is met, from the balance; it joins the record as "审核中". */
    private static Reply apply(Call c) {
        TaskState t = c.state.tasks;
        synchronized (t) {
            JsonObject option = t.item("cash_items", intParam(c, "id"));
            if (option == null) return Reply.error(Reply.BAD_REQUEST, "提现档位不存在");
            int id = option.get("id").getAsInt();
            TaskState.Account a = t.account(c.user.uid);
            if (option.has("once") && a.usedItems.contains(id)) return Reply.error(Reply.BAD_REQUEST, "该档位仅可提现一次");
            if (t.progress(c.user.uid, Json.str(option, "condition")) < option.get("total_num").getAsInt()) {
                return Reply.error(Reply.BAD_REQUEST, "未达到提现条件");
            }
            int money = option.get("money").getAsInt();
            if (a.balance < money) return Reply.error(Reply.BAD_REQUEST, "余额不足");
            a.balance -= money;
            a.usedItems.add(id);
            JsonObject record = new JsonObject();
            record.addProperty("money", TaskState.yuan(money));
            record.addProperty("status_desc", "审核中");
            record.addProperty("created_at", stamp(c));
            a.records.add(record);
        }
        return new Reply(Reply.OK, "提现申请已提交", com.google.gson.JsonNull.INSTANCE, null, null);
    }

    /** CashRecordItem list: page "page" (from 1) of the withdrawals, newest first, PAGE_SIZE a page. */
    private static Reply record(Call c) {
        int page = intParam(c, "page");
        if (page < 1) return Reply.error(Reply.BAD_REQUEST, "page required");
        JsonArray list = new JsonArray();
        TaskState t = c.state.tasks;
        synchronized (t) {
            List<JsonObject> records = t.account(c.user.uid).records;
            for (int i = records.size() - 1 - (page - 1) * PAGE_SIZE, n = 0; i >= 0 && n < PAGE_SIZE; i--, n++) {
                list.add(records.get(i).deepCopy());
            }
        }
        return Reply.ok(list);
    }

    // ---- invites

    private static ServerState.User byUid(Call c, String uid) {
        for (ServerState.User u : c.state.users()) if (u.uid.equals(uid)) return u;
        return null;
    }

    /** YaoqingShouyeResp {my_friend {count, friend: avatars}, my_parent {count, headimgurl, sum_profit} or null, my_profit}. */
    private static Reply inviteLists(Call c) {
        TaskState t = c.state.tasks;
        JsonObject data = new JsonObject();
        synchronized (t) {
            TaskState.Account a = t.account(c.user.uid);
            List<String> friends = t.friends(c.user.uid);
            JsonObject myFriend = new JsonObject();
            myFriend.addProperty("count", friends.size());
            JsonArray avatars = new JsonArray();
            for (int i = 0; i < friends.size(); i++) avatars.add("");
            myFriend.add("friend", avatars);
            data.add("my_friend", myFriend);
            if (a.parent != null) {
                JsonObject parent = new JsonObject();
                parent.addProperty("count", t.friends(a.parent).size());
                parent.addProperty("headimgurl", "");
                parent.addProperty("sum_profit", TaskState.yuan(t.account(a.parent).profit));
                data.add("my_parent", parent);
            }
            JsonObject profit = new JsonObject();
            profit.addProperty("sum_profit", TaskState.yuan(a.profit));
            profit.addProperty("today_profit", TaskState.yuan(a.profitByDay.getOrDefault(c.state.today(), 0)));
            profit.addProperty("amount", TaskState.yuan(a.balance));
            data.add("my_profit", profit);
        }
        return Reply.ok(data);
    }

    /** ShareDataInfo: the caller's invite code (uid) and invite link (the invite page on this server). */
    private static Reply shareDetail(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("headimgurl", "");
        data.addProperty("invite_id", c.user.uid);
        data.addProperty("invite_url", "http://" + c.header("host") + "/pages/invite.html?invite_id=" + c.user.uid);
        data.addProperty("nickname", c.user.nickname);
        data.addProperty("is_bind", c.state.tasks.account(c.user.uid).parent != null ? 1 : 0);
        return Reply.ok(data);
    }

    /** An invite code that can't be bound: unknown, the caller's own, or a friend the caller invited. */
    private static Reply refuse(Call c, String code) {
        ServerState.User inviter = byUid(c, code);
        if (inviter == null) return Reply.error(Reply.BAD_REQUEST, "邀请码不存在");
        if (inviter.uid.equals(c.user.uid)) return Reply.error(Reply.BAD_REQUEST, "不能填写自己的邀请码");
        if (c.user.uid.equals(c.state.tasks.account(inviter.uid).parent)) {
            return Reply.error(Reply.BAD_REQUEST, "不能绑定自己邀请的好友");
        }
        return null;
    }

    /** InvidateDetailResp {avatar, nickname} of the inviter with the code (uid) invite_id. */
    private static Reply inviteDetail(Call c) {
        Reply refused = refuse(c, c.param("invite_id"));
        if (refused != null) return refused;
        ServerState.User inviter = byUid(c, c.param("invite_id"));
        JsonObject data = new JsonObject();
        data.addProperty("avatar", "");
        data.addProperty("nickname", inviter.nickname);
        return Reply.ok(data);
    }

    /** Binds the caller to the inviter invite_id, once; the inviter earns invite_reward (profit and balance). */
    private static Reply addInvite(Call c) {
        TaskState t = c.state.tasks;
        synchronized (t) {
            Reply refused = refuse(c, c.param("invite_id"));
            if (refused != null) return refused;
            TaskState.Account a = t.account(c.user.uid);
            if (a.parent != null) return Reply.error(Reply.BAD_REQUEST, "已绑定过邀请人");
            a.parent = c.param("invite_id");
            a.boundAt = stamp(c);
            TaskState.Account inviter = t.account(a.parent);
            int reward = t.inviteReward();
            inviter.profit += reward;
            inviter.balance += reward;
            inviter.profitByDay.merge(c.state.today(), reward, Integer::sum);
        }
        return new Reply(Reply.OK, "绑定成功", com.google.gson.JsonNull.INSTANCE, null, null);
    }

    /** VerifyRecordResp list: the caller's friends; a friend who has taken a task reward counts as activated. */
    private static Reply myFriends(Call c) {
        TaskState t = c.state.tasks;
        JsonArray list = new JsonArray();
        synchronized (t) {
            for (String uid : t.friends(c.user.uid)) {
                ServerState.User friend = byUid(c, uid);
                TaskState.Account a = t.account(uid);
                JsonObject item = new JsonObject();
                item.addProperty("nickname", friend != null ? friend.nickname : uid);
                item.addProperty("avatar", "");
                item.addProperty("type_name", "邀请码");
                item.addProperty("is_valid", a.rewarded.isEmpty() ? 0 : 1);
                item.addProperty("created_at", a.boundAt);
                list.add(item);
            }
        }
        return Reply.ok(list);
    }
}
