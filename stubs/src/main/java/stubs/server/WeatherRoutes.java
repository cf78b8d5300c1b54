package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.icu.util.ChineseCalendar;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Replacement for the weather server (com.fennolio.weather.net.WeatherApi behind MyApp.api and MyApp.newapi):
 * Caiyun-v2.5-shaped forecasts, the 40-day trend, the life-index detail and the almanac, made for the requested city
 * and days from the plain data file weather.json (climate profiles of a few days that repeat; a city code listed in
 * "cities" takes its profile, any other code one chosen by the code's hash). Open paths: no sign is checked.
 */
final class WeatherRoutes {
    private static final ZoneId ZONE = ServerState.ZONE;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_ONES = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private WeatherRoutes() {
    }

    static void addTo(Map<String, Routes.Route> routes) {
        routes.put("/vv/weather/home", Routes.open(c -> Reply.ok(home(c, c.param("city_id")))));
        routes.put("/vv/weather/index", Routes.open(c -> Reply.ok(home(c, c.param("city_id")))));
        routes.put("/vv/weather/caiyun", Routes.open(c -> Reply.raw(query(c, c.param("location")).toString(), "application/json")));
        routes.put("/vv/weather/forty", Routes.open(WeatherRoutes::forty));
        routes.put("/vv/weather/living", Routes.open(WeatherRoutes::living));
        routes.put("/vv/weather/wannianli", Routes.open(WeatherRoutes::almanac));
    }

    private static JsonObject data() {
        return Json.load(null, "weather.json").getAsJsonObject();
    }

    /** The profile of a city: its entry in "cities", else one of "profiles" by the code's hash. */
    private static JsonObject profile(JsonObject data, String city) {
        JsonObject profiles = data.getAsJsonObject("profiles");
        JsonObject cities = Json.obj(data, "cities");
        String name = cities.has(city) ? cities.get(city).getAsString()
                : profiles.keySet().toArray(new String[0])[Math.floorMod(city.hashCode(), profiles.size())];
        return profiles.getAsJsonObject(name);
    }

    /** Day n of the profile (its days repeat). */
    private static JsonObject day(JsonObject profile, int n) {
        JsonArray days = profile.getAsJsonArray("days");
        return days.get(Math.floorMod(n, days.size())).getAsJsonObject();
    }

    private static double num(JsonObject o, String name) {
        return o.get(name).getAsDouble();
    }

    /** Caiyun gives pressure in Pa (the data file has hPa). */
    private static double pascal(JsonObject day) {
        return num(day, "pressure") * 100;
    }

    private static LocalDateTime now(Call c) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(c.state.now()), ZONE);
    }

    private static String expire(Call c, JsonObject data) {
        return now(c).plusMinutes(data.get("expire_minutes").getAsLong()).format(STAMP);
    }

    // ---- home: {weather_data: QueryBean, expire_time, third_url, radio_url, radio_message}

    private static JsonObject home(Call c, String city) {
        JsonObject data = data();
        JsonObject home = new JsonObject();
        home.add("weather_data", query(c, city));
        home.addProperty("expire_time", expire(c, data));
        home.addProperty("third_url", Json.str(data, "third_url"));
        // a path in the data file is served by this server (Routes): the app plays radio_url as an address
        String radio = Json.str(data, "radio_url");
        home.addProperty("radio_url", radio.startsWith("/") ? "http://" + c.header("host") + radio + "?city_id=" + city : radio);
        home.addProperty("radio_message", Json.str(data, "radio_message"));
        return home;
    }

    /** The Caiyun answer for a city (or a "lng,lat" location): realtime, minutely, 48 hours, 15 days from yesterday, alerts. */
    private static JsonObject query(Call c, String city) {
        JsonObject data = data();
        JsonObject profile = profile(data, city);
        LocalDateTime now = now(c);
        LocalDate today = now.toLocalDate();
        JsonObject result = new JsonObject();
        result.add("realtime", realtime(profile, now));
        result.add("minutely", minutely(profile));
        result.add("hourly", hourly(profile, now));
        result.add("daily", daily(data, profile, today));
        result.add("alert", alert(profile));
        result.addProperty("forecast_keypoint", Json.str(day(profile, 0), "keypoint"));
        result.addProperty("primary", 0);
        JsonObject query = new JsonObject();
        query.addProperty("status", "ok");
        query.addProperty("api_status", "active");
        query.addProperty("api_version", "v2.5");
        query.addProperty("lang", "zh_CN");
        JsonArray location = new JsonArray();
        location.add(num(profile, "lat"));
        location.add(num(profile, "lng"));
        query.add("location", location);
        query.addProperty("server_time", c.state.now() / 1000);
        query.addProperty("timezone", "Asia/Shanghai");
        query.addProperty("tzshift", 28800);
        query.addProperty("unit", "metric");
        query.add("result", result);
        return query;
    }

    /** The temperature at an hour: min at 05:00, max at 14:00, in between on a straight line. */
    private static double temperature(JsonObject day, int hour) {
        double min = num(day, "min"), max = num(day, "max");
        double t = hour <= 5 ? 0 : hour <= 14 ? (hour - 5) / 9.0 : Math.max(0, 1 - (hour - 14) / 15.0);
        return Math.round((min + (max - min) * t) * 10) / 10.0;
    }

    private static String skycon(JsonObject day, int hour) {
        return Json.str(day, hour >= 6 && hour < 18 ? "day_sky" : "night_sky");
    }

    private static String datetime(LocalDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:00")) + "+08:00";
    }

    private static JsonObject aqi(double value) {
        JsonObject o = new JsonObject();
        o.addProperty("chn", String.valueOf((int) value));
        o.addProperty("usa", String.valueOf((int) value));
        return o;
    }

    private static JsonObject realtime(JsonObject profile, LocalDateTime now) {
        JsonObject day = day(profile, 0);
        int hour = now.getHour();
        JsonObject r = new JsonObject();
        r.addProperty("status", "ok");
        r.addProperty("temperature", String.valueOf(temperature(day, hour)));
        r.addProperty("apparent_temperature", temperature(day, hour) - 1);
        r.addProperty("humidity", String.valueOf(num(day, "humidity")));
        r.addProperty("cloudrate", num(day, "cloudrate"));
        r.addProperty("skycon", skycon(day, hour));
        r.addProperty("visibility", num(day, "visibility"));
        r.addProperty("dswrf", 300.0);
        r.addProperty("pressure", pascal(day));
        JsonObject wind = new JsonObject();
        wind.addProperty("direction", num(day, "wind_dir"));
        wind.addProperty("speed", num(day, "wind_speed"));
        r.add("wind", wind);
        JsonObject precipitation = new JsonObject();
        JsonObject local = new JsonObject();
        local.addProperty("status", "ok");
        local.addProperty("datasource", "radar");
        local.addProperty("intensity", String.valueOf(num(day, "rain") / 10));
        JsonObject nearest = new JsonObject();
        nearest.addProperty("status", "ok");
        nearest.addProperty("distance", "10000");
        nearest.addProperty("intensity", "0");
        precipitation.add("local", local);
        precipitation.add("nearest", nearest);
        r.add("precipitation", precipitation);
        JsonObject air = new JsonObject();
        double aqi = num(day, "aqi");
        air.add("aqi", aqi(aqi));
        JsonObject description = new JsonObject();
        description.addProperty("chn", Json.str(day, "air"));
        description.addProperty("usa", Json.str(day, "air"));
        air.add("description", description);
        air.addProperty("pm25", String.valueOf((int) (aqi * 0.6)));
        air.addProperty("pm10", String.valueOf((int) (aqi * 0.9)));
        air.addProperty("o3", String.valueOf((int) (aqi * 1.2)));
        air.addProperty("so2", "6");
        air.addProperty("no2", String.valueOf((int) (aqi * 0.4)));
        air.addProperty("co", "0.6");
        r.add("air_quality", air);
        JsonObject life = new JsonObject();
        JsonObject comfort = new JsonObject();
        comfort.addProperty("index", (int) num(day, "comfort"));
        comfort.addProperty("desc", Json.str(day, "comfort_desc"));
        JsonObject uv = new JsonObject();
        uv.addProperty("index", (int) num(day, "uv"));
        uv.addProperty("desc", Json.str(day, "uv_desc"));
        life.add("comfort", comfort);
        life.add("ultraviolet", uv);
        r.add("life_index", life);
        return r;
    }

    private static JsonObject minutely(JsonObject profile) {
        double rain = num(day(profile, 0), "rain") / 10;
        JsonObject m = new JsonObject();
        m.addProperty("status", "ok");
        m.addProperty("datasource", "radar");
        m.addProperty("description", Json.str(day(profile, 0), "keypoint"));
        JsonArray p1 = new JsonArray(), p2 = new JsonArray(), probability = new JsonArray();
        for (int i = 0; i < 120; i++) {
            if (i < 60) p1.add(rain);
            p2.add(rain);
        }
        for (int i = 0; i < 4; i++) probability.add(num(day(profile, 0), "rain") / 100);
        m.add("precipitation", p1);
        m.add("precipitation_2h", p2);
        m.add("probability", probability);
        return m;
    }

    private static JsonObject valueAt(String datetime, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("datetime", datetime);
        if (value instanceof JsonElement e) o.add("value", e);
        else if (value instanceof Number n) o.addProperty("value", n);
        else o.addProperty("value", String.valueOf(value));
        return o;
    }

    /** 48 hours from today's 00:00 (the detail page reads today's hour h at index h). */
    private static JsonObject hourly(JsonObject profile, LocalDateTime now) {
        LocalDateTime start = now.toLocalDate().atStartOfDay();
        JsonArray temperature = new JsonArray(), apparent = new JsonArray(), skycon = new JsonArray(),
                humidity = new JsonArray(), cloudrate = new JsonArray(), dswrf = new JsonArray(), pressure = new JsonArray(),
                precipitation = new JsonArray(), visibility = new JsonArray(), wind = new JsonArray(), aqis = new JsonArray(),
                pm25 = new JsonArray();
        for (int i = 0; i < 48; i++) {
            LocalDateTime t = start.plusHours(i);
            JsonObject day = day(profile, (int) (t.toLocalDate().toEpochDay() - now.toLocalDate().toEpochDay()));
            String dt = datetime(t);
            double temp = temperature(day, t.getHour());
            temperature.add(valueAt(dt, String.valueOf(temp)));
            apparent.add(valueAt(dt, temp - 1));
            JsonObject sky = valueAt(dt, skycon(day, t.getHour()));
            skycon.add(sky);
            humidity.add(valueAt(dt, num(day, "humidity")));
            cloudrate.add(valueAt(dt, num(day, "cloudrate")));
            dswrf.add(valueAt(dt, t.getHour() >= 6 && t.getHour() < 18 ? 300.0 : 0.0));
            pressure.add(valueAt(dt, pascal(day)));
            precipitation.add(valueAt(dt, num(day, "rain") / 10));
            visibility.add(valueAt(dt, num(day, "visibility")));
            JsonObject w = new JsonObject();
            w.addProperty("datetime", dt);
            w.addProperty("direction", num(day, "wind_dir"));
            w.addProperty("speed", num(day, "wind_speed"));
            wind.add(w);
            aqis.add(valueAt(dt, aqi(num(day, "aqi"))));
            pm25.add(valueAt(dt, (int) (num(day, "aqi") * 0.6)));
        }
        JsonObject h = new JsonObject();
        h.addProperty("status", "ok");
        h.addProperty("description", Json.str(day(profile, 0), "keypoint"));
        h.add("temperature", temperature);
        h.add("apparent_temperature", apparent);
        h.add("skycon", skycon);
        h.add("humidity", humidity);
        h.add("cloudrate", cloudrate);
        h.add("dswrf", dswrf);
        h.add("pressure", pressure);
        h.add("precipitation", precipitation);
        h.add("visibility", visibility);
        h.add("wind", wind);
        JsonObject air = new JsonObject();
        air.add("aqi", aqis);
        air.add("pm25", pm25);
        h.add("air_quality", air);
        return h;
    }

    private static JsonObject range(String date, double avg, double max, double min) {
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        o.addProperty("avg", avg);
        o.addProperty("max", max);
        o.addProperty("min", min);
        return o;
    }

    private static JsonObject temperatures(String date, double avg, double max, double min) {
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        o.addProperty("avg", avg);
        o.addProperty("max", String.valueOf(max));
        o.addProperty("min", String.valueOf(min));
        return o;
    }

    private static JsonObject windOf(String date, JsonObject day) {
        JsonObject value = new JsonObject();
        value.addProperty("direction", num(day, "wind_dir"));
        value.addProperty("speed", num(day, "wind_speed"));
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        o.add("avg", value);
        o.add("max", value);
        o.add("min", value);
        return o;
    }

    private static JsonObject daily(JsonObject data, JsonObject profile, LocalDate today) {
        String[] names = {"temperature", "temperature_08h_20h", "temperature_20h_32h", "skycon", "skycon_08h_20h",
                "skycon_20h_32h", "precipitation", "precipitation_08h_20h", "precipitation_20h_32h", "wind", "wind_08h_20h",
                "wind_20h_32h", "humidity", "cloudrate", "pressure", "visibility", "dswrf", "astro"};
        JsonObject lists = new JsonObject();
        for (String name : names) lists.add(name, new JsonArray());
        JsonArray aqi = new JsonArray(), pm25 = new JsonArray();
        String[] life = {"ultraviolet", "carWashing", "dressing", "comfort", "coldRisk"};
        JsonObject lifeIndex = new JsonObject();
        for (String name : life) lifeIndex.add(name, new JsonArray());
        for (int n = -1; n < 14; n++) { // 15 days from yesterday (the app reads index 0 as yesterday)
            JsonObject day = day(profile, n);
            String date = today.plusDays(n).format(DAY) + "T00:00+08:00";
            double max = num(day, "max"), min = num(day, "min");
            lists.getAsJsonArray("temperature").add(temperatures(date, (max + min) / 2, max, min));
            // daytime (08h-20h) the warmer half, night (20h-32h) the colder one
            lists.getAsJsonArray("temperature_08h_20h").add(temperatures(date, (3 * max + min) / 4, max, (max + min) / 2));
            lists.getAsJsonArray("temperature_20h_32h").add(temperatures(date, (max + 3 * min) / 4, (max + min) / 2, min));
            JsonObject sky = new JsonObject();
            sky.addProperty("date", date);
            sky.addProperty("value", Json.str(day, "day_sky"));
            lists.getAsJsonArray("skycon").add(sky);
            lists.getAsJsonArray("skycon_08h_20h").add(sky);
            JsonObject night = new JsonObject();
            night.addProperty("date", date);
            night.addProperty("value", Json.str(day, "night_sky"));
            lists.getAsJsonArray("skycon_20h_32h").add(night);
            double rain = num(day, "rain");
            for (String p : new String[]{"precipitation", "precipitation_08h_20h", "precipitation_20h_32h"}) {
                JsonObject o = range(date, rain / 10, rain / 5, 0);
                o.addProperty("probability", rain);
                lists.getAsJsonArray(p).add(o);
            }
            for (String w : new String[]{"wind", "wind_08h_20h", "wind_20h_32h"}) lists.getAsJsonArray(w).add(windOf(date, day));
            lists.getAsJsonArray("humidity").add(range(date, num(day, "humidity"), num(day, "humidity"), num(day, "humidity")));
            lists.getAsJsonArray("cloudrate").add(range(date, num(day, "cloudrate"), 1, 0));
            lists.getAsJsonArray("pressure").add(range(date, pascal(day), pascal(day) + 300, pascal(day) - 300));
            lists.getAsJsonArray("visibility").add(range(date, num(day, "visibility"), num(day, "visibility"), num(day, "visibility")));
            lists.getAsJsonArray("dswrf").add(range(date, 150, 500, 0));
            JsonObject astro = new JsonObject();
            astro.addProperty("date", date);
            JsonObject sunrise = new JsonObject(), sunset = new JsonObject();
            sunrise.addProperty("time", Json.str(profile, "sunrise"));
            sunset.addProperty("time", Json.str(profile, "sunset"));
            astro.add("sunrise", sunrise);
            astro.add("sunset", sunset);
            lists.getAsJsonArray("astro").add(astro);
            JsonObject a = new JsonObject();
            a.addProperty("date", date);
            a.add("avg", aqi(num(day, "aqi")));
            a.add("max", aqi(num(day, "aqi") + 10));
            a.add("min", aqi(Math.max(0, num(day, "aqi") - 10)));
            aqi.add(a);
            double pm = (int) (num(day, "aqi") * 0.6);
            pm25.add(range(date, pm, pm + 5, Math.max(0, pm - 5)));
            for (String name : life) {
                JsonObject entry = new JsonObject();
                entry.addProperty("date", date);
                String level = String.valueOf((int) num(day, name.equals("ultraviolet") ? "uv" : "comfort"));
                entry.addProperty("index", level);
                entry.addProperty("desc", Json.str(Json.obj(data, "life_desc"), name));
                lifeIndex.getAsJsonArray(name).add(entry);
            }
        }
        lists.addProperty("status", "ok");
        JsonObject air = new JsonObject();
        air.add("aqi", aqi);
        air.add("pm25", pm25);
        lists.add("air_quality", air);
        lists.add("life_index", lifeIndex);
        return lists;
    }

    private static JsonObject alert(JsonObject profile) {
        JsonObject a = new JsonObject();
        a.addProperty("status", "ok");
        a.add("adcodes", new JsonArray());
        a.add("content", profile.has("alerts") ? profile.getAsJsonArray("alerts").deepCopy() : new JsonArray());
        return a;
    }

    // ---- 40 days: {weather_data_40: {result: FortyTotalBean}, expire_time}; timestamps in seconds

    private static Reply forty(Call c) {
        JsonObject data = data();
        JsonObject profile = profile(data, c.param("city_id"));
        LocalDate today = now(c).toLocalDate();
        String[] lists = {"timestamp", "TMAX", "TMIN", "SKYCON", "CVPR", "NLWRT", "LSPR", "twoMT", "MSLP", "WIND_DIR",
                "WIND_SPEED", "HUMIDITY"};
        JsonObject result = new JsonObject();
        for (String name : lists) result.add(name, new JsonArray());
        for (int n = 0; n < 40; n++) {
            JsonObject day = day(profile, n);
            result.getAsJsonArray("timestamp").add(today.plusDays(n).atStartOfDay(ZONE).toEpochSecond());
            result.getAsJsonArray("TMAX").add(num(day, "max"));
            result.getAsJsonArray("TMIN").add(num(day, "min"));
            result.getAsJsonArray("SKYCON").add(Json.str(day, "day_sky"));
            result.getAsJsonArray("CVPR").add(num(day, "rain") / 10);
            result.getAsJsonArray("NLWRT").add(200);
            result.getAsJsonArray("LSPR").add(num(day, "rain") / 10);
            result.getAsJsonArray("twoMT").add((num(day, "max") + num(day, "min")) / 2);
            result.getAsJsonArray("MSLP").add(num(day, "pressure"));
            result.getAsJsonArray("WIND_DIR").add(num(day, "wind_dir"));
            result.getAsJsonArray("WIND_SPEED").add(num(day, "wind_speed"));
            result.getAsJsonArray("HUMIDITY").add(num(day, "humidity"));
        }
        JsonObject weather40 = new JsonObject();
        weather40.add("result", result);
        JsonObject answer = new JsonObject();
        answer.add("weather_data_40", weather40);
        answer.addProperty("expire_time", expire(c, data));
        return Reply.ok(answer);
    }

    // ---- life-index detail: {weather_life_detail: {result: {list: [LivingBean]}}, expire_time} for 3 days;
    // each index's level, desc and detail from the day's weather by the index's table in "living"

    private static Reply living(Call c) {
        JsonObject data = data();
        JsonObject profile = profile(data, c.param("city_id"));
        LocalDate today = now(c).toLocalDate();
        JsonArray list = new JsonArray();
        JsonObject indices = data.getAsJsonObject("living");
        for (int n = 0; n < 3; n++) {
            for (String type : indices.keySet()) {
                JsonObject bean = level(indices.getAsJsonArray(type), day(profile, n)).deepCopy();
                for (String rule : new String[]{"by", "from", "under"}) bean.remove(rule);
                bean.addProperty("type", type);
                bean.addProperty("datetime", today.plusDays(n).format(DAY));
                list.add(bean);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        JsonObject detail = new JsonObject();
        detail.add("result", result);
        JsonObject answer = new JsonObject();
        answer.add("weather_life_detail", detail);
        answer.addProperty("expire_time", expire(c, data));
        return Reply.ok(answer);
    }

    /** The first row whose rule the day meets ("by" a day field or temp, the mean of max and min; "from", "under"), else the last. */
    private static JsonObject level(JsonArray rows, JsonObject day) {
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String by = Json.str(row, "by");
            double v = by.isEmpty() ? 0 : by.equals("temp") ? (num(day, "max") + num(day, "min")) / 2 : num(day, by);
            if ((!row.has("from") || v >= num(row, "from")) && (!row.has("under") || v < num(row, "under"))) return row;
        }
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    // ---- almanac (WanNianLiResp): code 1 is success; suit/avoid from the data file, the lunar date from ICU

    private static Reply almanac(Call c) {
        LocalDate date;
        try {
            date = LocalDate.parse(c.param("date"), DAY);
        } catch (RuntimeException e) {
            return Reply.error(Reply.BAD_REQUEST, "date must be yyyy-MM-dd");
        }
        JsonObject almanac = data().getAsJsonObject("almanac");
        JsonArray suits = almanac.getAsJsonArray("suit"), avoids = almanac.getAsJsonArray("avoid");
        int n = (int) date.toEpochDay();
        ChineseCalendar lunar = new ChineseCalendar(java.util.Date.from(date.atTime(12, 0).atZone(ZONE).toInstant()));
        int month = lunar.get(ChineseCalendar.MONTH), day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        String dayName = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十"
                : LUNAR_TENS[day / 10] + LUNAR_ONES[day % 10];
        JsonObject resp = new JsonObject();
        resp.addProperty("date", date.format(DAY));
        resp.addProperty("suit", suits.get(Math.floorMod(n, suits.size())).getAsString());
        resp.addProperty("avoid", avoids.get(Math.floorMod(n * 7, avoids.size())).getAsString());
        resp.addProperty("lunarCalendar", (leap ? "闰" : "") + LUNAR_MONTHS[month] + "月" + dayName);
        resp.addProperty("lunarMonth", month + 1);
        resp.addProperty("lunarDay", day);
        return new Reply(1, "ok", resp, null, null);
    }
}
