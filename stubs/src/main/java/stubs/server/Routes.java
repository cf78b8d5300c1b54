package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for the app's own server: the endpoints, written from the app's callers. The paths of
 * com.jy.common.net.CommonApi, the privacy-settings call /vv/uu, and the AmJy-wrapped calls of com.jy.sm.SmManager.
 */
final class Routes {
    interface Handler {
        Reply handle(Call call);
    }

    /**
     * A path's handler; cipher: the body must come AmJy-wrapped (com.jy.http.OkGo.postJson); open: no sign is
     * checked (the event reports the app sends through lzy OkGo unsigned, the UC ad server, web pages).
     */
    record Route(boolean cipher, boolean open, Handler handler) {
    }

    /** No ad to give (own ads). */
    static final int NO_AD = 201;

    private Routes() {
    }

    static Map<String, Route> all() {
        Map<String, Route> routes = new LinkedHashMap<>();
        // privacy and permission settings (UuResp)
        routes.put("/vv/uu", plain(Routes::uu));
        routes.put("/vv/ac/dvv", plain(Routes::uu));
        // installs, activation, account
        routes.put("/vv/sett/firstStart", plain(Routes::firstStart));
        routes.put("/vv/member/activation", plain(Routes::activation));
        routes.put("/vv/user/login", plain(Routes::login));
        routes.put("/vv/user/cancel", plain(Routes::cancel));
        routes.put("/vv/user/realMember", plain(Routes::realMember));
        routes.put("/vv/bindWechat", plain(Routes::bindWechat));
        routes.put("/vv/isCanTourist", plain(c -> Reply.ok(c.state.configCopy("tourist"))));
        routes.put("/vv/reportOnce", plain(Routes::reportOnce));
        routes.put("/vv/getLogServiceToken", plain(c -> Reply.ok(c.state.configCopy("log_service"))));
        // server settings
        routes.put("/vv/getCoolingTimes", plain(c -> timed(c, "cooling")));
        routes.put("/vv/getXScreenConfig", plain(c -> timed(c, "xscreen")));
        routes.put("/vv/activationA4/isInitSDK", plain(c -> Reply.ok(c.state.configCopy("a4"))));
        // the weather app's settings (AdSettDataResp: start_page, ad_data with the Caiyun token ttk)
        routes.put("/vv/weather/sett", open(c -> Reply.ok(c.state.configCopy("sett"))));
        // ad configuration
        routes.put("/vv/ad/configs", plain(Routes::adConfigs));
        routes.put("/vv/ad/timingAdConfig2", plain(Routes::timingAdConfig));
        routes.put("/vv/sd/adDetail", plain(c -> Reply.ok(adDetail(c))));
        routes.put("/vv/sd/adDetailAr", plain(Routes::adDetailAr));
        routes.put("/vv/idiomActivity/getCacheValue", plain(Routes::cacheValue));
        // own ads (OwnwebAd, ZiyouRewardVideo), the UC ad server (UcDatuManager) and the web pages they open
        routes.put("/vv/webAdvert", cipher(Routes::webAdvert));
        routes.put("/vv/ziyouAd/detail", cipher(Routes::ziyouAd));
        routes.put("/nativead", open(Routes::ucAd));
        routes.put("/nativead/track", open(c -> report(c, "uc:" + c.param("type") + ":" + c.param("ad"))));
        routes.put("/jsad/", open(Routes::page));
        routes.put("/pages/", open(Routes::page));
        // reports
        routes.put("/vv/video_advert_events_V2", plain(c -> report(c, "point:" + c.param("ad_action"))));
        routes.put("/api_v2/video_advert_events_v3", open(c -> report(c, "events_v3:" + c.param("ad_action"))));
        routes.put("/api_v2/video_advert_events_v5", open(c -> report(c, "events_v5:" + c.param("ad_action"))));
        routes.put("/vv/idiomWinner/firstAdRequest", plain(Routes::firstAdRequest));
        routes.put("/vv/sd/xw", plain(Routes::order));
        routes.put("/vv/td/vi", plain(Routes::tdVideo));
        // the weather server (com.fennolio.weather.net.WeatherApi): the caller's city by IP (IPLocationResp), config "ip_city",
        // a place of the app's city database (assets/cc/city1.db)
        routes.put("/vv/weather/ip_city", plain(c -> Reply.ok(c.state.configCopy("ip_city"))));
        // the weather app's own pages: feedback (LiuyanbanActivity, FeedBackViewModel), the update check (UpdateTools)
        // with its apk, and the agreement and policy pages (H5Activity)
        routes.put("/vv/weather/feedback", plain(Routes::feedback));
        routes.put("/api/feedback", open(Routes::feedback));
        routes.put("/vv/weather/update", plain(Routes::update));
        routes.put("/download/", open(Routes::download));
        routes.put("/api_v2/sett/", open(Routes::policyPage));
        // device check and member level (SmManager)
        routes.put("/api_v2/checkDevice", cipher(Routes::checkDevice));
        routes.put("/api_v2/encryptedNew/checkMemberLevel", cipher(Routes::memberLevel));
        WeatherRoutes.addTo(routes);
        // the task page and withdrawal (com.raltelin.taskmoudle.net.TaskApi), invites and the withdrawal
        // config (com.umeng.pluginx.InviteApi)
        TaskRoutes.addTo(routes);
        // text to speech (com.fennolio.weather.utils.HttpPost, the voice weather broadcast)
        routes.put("/vv/tts", open(Routes::tts));
        // the radio broadcast of a non-located city (home's radio_url; Base64ToMp3Utils.getBase64FromUrl reads
        // the body as Base64 of an MP3)
        routes.put("/vv/radio", open(c -> {
            c.state.count("radio:" + c.param("city_id"));
            return Reply.raw(Base64.getEncoder().encodeToString(silentMp3(RADIO_MILLIS)), "text/plain; charset=utf-8");
        }));
        return routes;
    }

    private static Route plain(Handler handler) {
        return new Route(false, false, handler);
    }

    private static Route cipher(Handler handler) {
        return new Route(true, false, handler);
    }

    static Route open(Handler handler) {
        return new Route(false, true, handler);
    }

    // ---- settings

    /** UuResp: config "uu", with the fields of config "uu_by_channel" for the caller's channel over it. */
    private static Reply uu(Call c) {
        String channel = c.param("channel").isEmpty() ? c.header("channel") : c.param("channel");
        JsonObject uu = c.state.configCopy("uu");
        JsonObject byChannel = Json.obj(c.state.configCopy("uu_by_channel"), channel);
        for (Map.Entry<String, JsonElement> e : byChannel.entrySet()) uu.add(e.getKey(), e.getValue().deepCopy());
        return Reply.ok(uu);
    }

    /** CollTimeResp: a config section with the server's clock (curTime, epoch seconds) and the caller's is_real. */
    private static Reply timed(Call c, String section) {
        JsonObject data = c.state.configCopy(section);
        data.addProperty("curTime", c.state.now() / 1000);
        if (c.user != null) data.addProperty("is_real", c.user.real ? 1 : 0);
        return Reply.ok(data);
    }

    // ---- account

    private static Reply firstStart(Call c) {
        int n = c.state.count("firstStart:" + c.device());
        JsonObject data = new JsonObject();
        data.addProperty("is_first", n == 1 ? 1 : 0);
        return Reply.ok(data);
    }

    /**
     * Device login (FirstSplashActivity.loginRequest): the account of the device named by "equipment", made on its
     * first login; TokenResp {user: is_new, is_reduce (config "login"), apiToken, uid, headimgurl, nickname}.
     */
    private static Reply login(Call c) {
        String device = c.param("equipment");
        if (device.isEmpty()) return Reply.error(Reply.BAD_REQUEST, "equipment required");
        JsonObject user = new JsonObject();
        synchronized (c.state) {
            boolean isNew = c.state.userByDevice(device) == null;
            ServerState.User account = c.state.login(device);
            user.addProperty("is_new", isNew);
            user.addProperty("apiToken", account.token);
            user.addProperty("uid", account.uid);
            user.addProperty("nickname", account.nickname);
        }
        JsonObject rules = c.state.configCopy("login");
        user.addProperty("is_reduce", rules.has("is_reduce") ? rules.get("is_reduce").getAsInt() : 0);
        user.addProperty("headimgurl", "");
        JsonObject data = new JsonObject();
        data.add("user", user);
        return Reply.ok(data);
    }

    /** Activation (Tools.ttInfoBack, DeviceInfoUploader2): keeps the device's report; "imei" names the device. */
    private static Reply activation(Call c) {
        String device = c.device();
        if (device.isEmpty()) return Reply.error(Reply.BAD_REQUEST, "imei required");
        boolean first = c.state.activate(device, c.params);
        JsonObject data = new JsonObject();
        data.addProperty("is_new", first ? 1 : 0);
        return Reply.ok(data);
    }

    private static Reply cancel(Call c) {
        if (c.user == null) return tokenInvalid();
        c.state.removeUser(c.user);
        return Reply.ok();
    }

    /**
     * Real-name check (AgeCheckDialog): a legal name and a well-formed ID number; a holder under 18 answers 253 and
     * stays unverified, others are marked real on their account.
     */
    private static Reply realMember(Call c) {
        if (c.user == null) return tokenInvalid();
        String name = c.param("m_name").trim();
        if (!IdNumber.nameOk(name)) return Reply.error(Reply.BAD_REQUEST, "请输入正确的姓名");
        LocalDate birth = IdNumber.birthDate(c.param("code"));
        LocalDate today = c.state.today();
        if (birth == null || IdNumber.age(birth, today) < 0) return Reply.error(Reply.BAD_REQUEST, "请输入正确的身份证号码");
        JsonObject rules = c.state.configCopy("real_name");
        int minimumAge = rules.has("minimum_age") ? rules.get("minimum_age").getAsInt() : 18;
        if (IdNumber.age(birth, today) < minimumAge) {
            c.state.count("realMember:underage");
            return Reply.error(Reply.UNDERAGE, "未成年人无法使用");
        }
        synchronized (c.state) {
            c.user.real = true;
            c.user.realName = name;
            c.user.birthDate = birth;
        }
        return Reply.ok();
    }

    private static Reply bindWechat(Call c) {
        if (c.user == null) return tokenInvalid();
        if (c.param("authCode").isEmpty()) return Reply.error(Reply.BAD_REQUEST, "authCode required");
        synchronized (c.state) {
            c.user.wechatBound = true;
            // The bound account's name (WeChat's nickname); a device account made at login has none yet.
            if (c.user.nickname.isEmpty()) c.user.nickname = "用户" + c.user.uid;
        }
        JsonObject data = c.state.configCopy("wechat");
        data.addProperty("nickname", c.user.nickname);
        return Reply.ok(data);
    }

    private static Reply reportOnce(Call c) {
        String who = c.user != null ? c.user.uid : c.device();
        int n = c.state.count("reportOnce:" + c.param("tt") + ":" + who);
        JsonObject data = new JsonObject();
        data.addProperty("is_first", n == 1 ? 1 : 0);
        return Reply.ok(data);
    }

    // ---- ads

    /** ADGetData: white_list, new_adInfo and extra_ad_json, each a string (the app stores them as text). */
    private static Reply adConfigs(Call c) {
        JsonObject ads = c.state.ads();
        JsonObject data = new JsonObject();
        synchronized (c.state) {
            data.addProperty("white_list", text(ads.get("white_list")));
            data.addProperty("new_adInfo", text(ads.get("new_adInfo")));
            data.addProperty("extra_ad_json", text(ads.get("extra_ad_json")));
        }
        return Reply.ok(data);
    }

    private static Reply timingAdConfig(Call c) {
        JsonObject data = new JsonObject();
        synchronized (c.state) {
            data.addProperty("extra_ad_json", text(c.state.ads().get("extra_ad_json")));
        }
        return Reply.ok(data);
    }

    /** AdArpuResp: list of {adId, ecpm} and arpuMax, the per-platform limits as a JSON string. */
    private static Reply adDetailAr(Call c) {
        JsonObject data = new JsonObject();
        synchronized (c.state) {
            data.add("list", adDetail(c));
            data.addProperty("arpuMax", text(c.state.ads().get("arpu_max")));
        }
        return Reply.ok(data);
    }

    /** ArpuResp list: {adId, ecpm} per ad id (ad_configs "ad_detail"). */
    private static JsonElement adDetail(Call c) {
        synchronized (c.state) {
            JsonElement list = c.state.ads().get("ad_detail");
            return list != null && list.isJsonArray() ? list.deepCopy() : new JsonArray();
        }
    }

    /** VideoEcpmCheckManager: 200 use the cached ad, 231 stop checking, 232 skip this ad id (ad_configs "cache_value_codes"). */
    private static Reply cacheValue(Call c) {
        String adId = c.param("v_id");
        if (adId.isEmpty()) return Reply.error(Reply.BAD_REQUEST, "v_id required");
        c.state.count("cacheValue:" + adId);
        JsonObject codes = Json.obj(c.state.ads(), "cache_value_codes");
        int code = codes.has(adId) ? codes.get(adId).getAsInt() : Reply.OK;
        return code == Reply.OK ? Reply.ok() : Reply.error(code, "cache value " + code);
    }

    /** OwnwebResp: the web ad for the requested ad_id (ad_configs "ownweb_ads"), its page made absolute. */
    private static Reply webAdvert(Call c) {
        JsonObject ad = Json.obj(c.state.ads(), "ownweb_ads");
        if (!ad.has(c.param("ad_id"))) return Reply.error(NO_AD, "没有广告");
        JsonObject data = ad.getAsJsonObject(c.param("ad_id")).deepCopy();
        absolute(c, data, "url");
        return Reply.ok(data);
    }

    /** RespResultEntity: {code, message, adInfoEntity} (ad_configs "ziyou_ads" by ad_id), outside the envelope. */
    private static Reply ziyouAd(Call c) {
        JsonObject out = new JsonObject();
        JsonObject ads = Json.obj(c.state.ads(), "ziyou_ads");
        if (!ads.has(c.param("ad_id"))) {
            out.addProperty("code", NO_AD);
            out.addProperty("message", "没有广告");
        } else {
            JsonObject ad = ads.getAsJsonObject(c.param("ad_id")).deepCopy();
            absolute(c, ad, "video");
            absolute(c, ad, "url");
            out.addProperty("code", Reply.OK);
            out.addProperty("message", "ok");
            out.add("adInfoEntity", ad);
        }
        return Reply.raw(Json.GSON.toJson(out), "application/json; charset=utf-8");
    }

    /**
     * The UC ad server (UcRequestBuilder's request): {"slot_ad":[{"ad":[...]}]} with the ads of the slot's wid
     * (ad_configs "uc_ads"), their links made absolute; an unknown wid gets an empty slot list.
     */
    private static Reply ucAd(Call c) {
        JsonObject out = new JsonObject();
        JsonArray slots = new JsonArray();
        JsonArray pos = c.params.has("ad_pos_info") && c.params.get("ad_pos_info").isJsonArray()
                ? c.params.getAsJsonArray("ad_pos_info") : new JsonArray();
        String wid = pos.size() > 0 && pos.get(0).isJsonObject() ? Json.str(pos.get(0).getAsJsonObject(), "wid") : "";
        JsonObject byWid = Json.obj(c.state.ads(), "uc_ads");
        if (byWid.has(wid)) {
            JsonArray ads = byWid.getAsJsonArray(wid).deepCopy();
            for (JsonElement ad : ads) {
                for (String field : new String[]{"furl", "eurl", "curl", "turl", "vurl"}) absolute(c, ad.getAsJsonObject(), field);
            }
            JsonObject slot = new JsonObject();
            slot.addProperty("slot_id", Json.str(pos.get(0).getAsJsonObject(), "slot_id"));
            slot.add("ad", ads);
            slots.add(slot);
        }
        out.add("slot_ad", slots);
        return Reply.raw(Json.GSON.toJson(out), "application/json; charset=utf-8");
    }

    /** A web page of the data files (stubs/server/pages/...: the x5js ads under jsad/, landing pages). */
    private static Reply page(Call c) {
        String name = c.path.startsWith("/jsad/") ? c.path.substring(1) : c.path.substring("/pages/".length());
        if (name.contains("..")) return Reply.error(Reply.NOT_FOUND, "no such page");
        String html = Json.text("pages/" + name);
        if (html == null) return Reply.error(Reply.NOT_FOUND, "no such page: " + c.path);
        c.state.count("page:" + c.path);
        return Reply.raw(html.replace("{{host}}", "http://" + c.header("host")), "text/html; charset=utf-8");
    }

    /** A server-relative link ("/pages/...") in a field (a string or a list of them) made absolute on this server. */
    private static void absolute(Call c, JsonObject object, String field) {
        JsonElement value = object.get(field);
        if (value == null || value.isJsonNull()) return;
        if (value.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : value.getAsJsonArray()) out.add(absoluteUrl(c, e.getAsString()));
            object.add(field, out);
        } else {
            object.addProperty(field, absoluteUrl(c, value.getAsString()));
        }
    }

    private static String absoluteUrl(Call c, String url) {
        return url.startsWith("/") ? "http://" + c.header("host") + url : url;
    }

    // ---- the weather app's own pages

    /** A message from the feedback form ("<contact>_<message>" from LiuyanbanActivity); counted as "feedback". */
    private static Reply feedback(Call c) {
        if (c.param("content").trim().isEmpty()) return Reply.error(Reply.BAD_REQUEST, "content required");
        c.state.count("feedback");
        return Reply.ok();
    }

    /**
     * The newest version on offer, outside the envelope as UpdateTools reads it: config "update" (label = version name,
     * empty for none; versionCode = the channels it is withheld from; content; url, made absolute on this server).
     */
    private static Reply update(Call c) {
        JsonObject update = c.state.configCopy("update");
        absolute(c, update, "url");
        return Reply.raw(update.toString(), "application/json; charset=utf-8");
    }

    /** A download the update offers: the data file under download/. */
    private static Reply download(Call c) {
        String name = c.path.substring("/download/".length());
        if (name.isEmpty() || name.contains("..")) return Reply.error(Reply.NOT_FOUND, "no such file");
        String body = Json.text("download/" + name);
        if (body == null) return Reply.error(Reply.NOT_FOUND, "no such file: " + c.path);
        c.state.count("download:" + name);
        return Reply.raw(body, "application/vnd.android.package-archive");
    }

    /** The user agreement (ues), privacy policy (pri), children's policy (child) and invite income note (shouyi) pages, data files under pages/sett/. */
    private static Reply policyPage(Call c) {
        String name = c.path.substring("/api_v2/sett/".length());
        if (!name.matches("[a-z]+")) return Reply.error(Reply.NOT_FOUND, "no such page");
        String html = Json.text("pages/sett/" + name + ".html");
        if (html == null) return Reply.error(Reply.NOT_FOUND, "no such page: " + c.path);
        c.state.count("page:" + c.path);
        return Reply.raw(html, "text/html; charset=utf-8");
    }

    // ---- reports

    private static Reply report(Call c, String counter) {
        c.state.count(counter);
        return Reply.ok();
    }

    private static Reply firstAdRequest(Call c) {
        if (c.param("ad_id").isEmpty()) return Reply.error(Reply.BAD_REQUEST, "ad_id required");
        return report(c, "firstAdRequest:" + c.param("ad_type"));
    }

    /** A4Manager.onWithdraw: a withdrawal order, each order id once. */
    private static Reply order(Call c) {
        String orderId = c.param("order_id");
        if (orderId.isEmpty()) return Reply.error(Reply.BAD_REQUEST, "order_id required");
        try {
            Float.parseFloat(c.param("balance"));
        } catch (NumberFormatException e) {
            return Reply.error(Reply.BAD_REQUEST, "balance must be a number");
        }
        JsonObject order = c.params.deepCopy();
        order.addProperty("uid", c.user != null ? c.user.uid : "");
        if (!c.state.addOrder(orderId, order)) return Reply.error(Reply.BAD_REQUEST, "order already reported");
        return Reply.ok();
    }

    private static Reply tdVideo(Call c) {
        if (c.param("td_id").isEmpty()) return Reply.error(Reply.BAD_REQUEST, "td_id required");
        return report(c, "tdVideo");
    }

    // ---- SmManager (bodies AmJy-wrapped; answers read with plain Gson, so data stays plain)

    /** SmCheckDeviceResp: whether the app should start the Shumei SDK on this device. */
    private static Reply checkDevice(Call c) {
        if (c.param("imei").isEmpty()) return Reply.error(Reply.BAD_REQUEST, "imei required");
        JsonObject data = new JsonObject();
        data.addProperty("is_init_sm", c.state.smInit(c.param("imei")));
        return Reply.ok(data);
    }

    /** SmResp: the device's member level; 3 makes the app close every screen. */
    private static Reply memberLevel(Call c) {
        String device = c.param("imei");
        if (device.isEmpty()) return Reply.error(Reply.BAD_REQUEST, "imei required");
        JsonObject data = new JsonObject();
        data.addProperty("level", c.state.memberLevel(device));
        return Reply.ok(data);
    }

    // ---- text to speech

    /** TTS code of success, as WeatherViewModel reads it. */
    static final int TTS_OK = 3000;
    /** Length of a city's radio broadcast. */
    static final long RADIO_MILLIS = 3000;

    /**
     * {code: 3000, data: Base64 of an MP3} outside the envelope for the text to read. There is no speech engine here:
     * the MP3 is silence, as long as reading the text would take (0.2 s a character).
     */
    private static Reply tts(Call c) {
        String text = c.param("text");
        JsonObject out = new JsonObject();
        if (text.isBlank()) {
            out.addProperty("code", Reply.BAD_REQUEST);
            out.addProperty("message", "text required");
        } else {
            c.state.count("tts");
            out.addProperty("code", TTS_OK);
            out.addProperty("message", "ok");
            out.addProperty("data", Base64.getEncoder().encodeToString(silentMp3(text.length() * 200L)));
        }
        return Reply.raw(Json.GSON.toJson(out), "application/json; charset=utf-8");
    }

    /** MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 417 bytes, about 26 ms each) with empty side info: silence. */
    static byte[] silentMp3(long millis) {
        int frames = (int) Math.max(1, millis / 26);
        byte[] mp3 = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            mp3[i * 417] = (byte) 0xFF;
            mp3[i * 417 + 1] = (byte) 0xFB;
            mp3[i * 417 + 2] = (byte) 0x90;
            mp3[i * 417 + 3] = (byte) 0x64;
        }
        return mp3;
    }

    private static Reply tokenInvalid() {
        return Reply.error(Reply.TOKEN_INVALID, "登录已失效，请重新登录");
    }

    /** A data-file value as the text the app expects: strings as they are, objects and arrays as JSON. */
    private static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) return "";
        if (value.isJsonPrimitive()) return value.getAsString();
        return Json.GSON.toJson(value);
    }
}
