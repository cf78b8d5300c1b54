package com.fennolio.weather.db;

import android.text.TextUtils;

import com.fennolio.weather.bean.QueryBean;
import com.fennolio.weather.utils.WeatherUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy.utils.cache.SpManager;
import com.zd.kltq.bean.CityInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cities (at most 9, in display order) and the key-to-JSON weather cache. Both are kept
 * as Gson JSON in SpManager's "common_sp", the store the weather responses are cached in.
 */
public class AppRepo {

    public static final AppRepo instance = new AppRepo();

    private static final String CITIES_KEY = "app_repo_cities";
    private static final int MAX_CITIES = 9;

    private final Gson gson = new Gson();

    public static AppRepo getInstance() {
        return instance;
    }

    /**
     * A fresh list each call; changes to it are kept only through addCitySync.
     */
    public synchronized ArrayList<CityInfoBean> getCitiesSync() {
        String json = SpManager.spGet(CITIES_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            ArrayList<CityInfoBean> list = gson.fromJson(json, new TypeToken<ArrayList<CityInfoBean>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Saves the whole list, replacing the saved one.
     */
    public synchronized void addCitySync(List<CityInfoBean> cities) {
        SpManager.spSave(CITIES_KEY, gson.toJson(cities));
    }

    /**
     * Adds one city at the end. A city already saved under the same code is replaced in place;
     * a tenth city is refused.
     */
    public synchronized void addNewCitySync(CityInfoBean city) {
        ArrayList<CityInfoBean> cities = getCitiesSync();
        for (int i = 0; i < cities.size(); i++) {
            if (TextUtils.equals(cities.get(i).getCode(), city.getCode())) {
                cities.set(i, city);
                addCitySync(cities);
                return;
            }
        }
        if (cities.size() >= MAX_CITIES) {
            return;
        }
        cities.add(city);
        addCitySync(cities);
    }

    public synchronized void removeCity(CityInfoBean city) {
        ArrayList<CityInfoBean> cities = getCitiesSync();
        for (int i = 0; i < cities.size(); i++) {
            if (TextUtils.equals(cities.get(i).getCode(), city.getCode())) {
                cities.remove(i);
                break;
            }
        }
        addCitySync(cities);
    }

    /**
     * The city marked for the notification and widgets; without a mark the first city, and null
     * when no city is saved.
     */
    public synchronized CityInfoBean getDefaultNotifyCitySync() {
        ArrayList<CityInfoBean> cities = getCitiesSync();
        for (CityInfoBean city : cities) {
            if (city.isNotify()) {
                return city;
            }
        }
        return cities.isEmpty() ? null : cities.get(0);
    }

    /**
     * The second saved city, or null.
     */
    public synchronized CityInfoBean getCity2Bean() {
        ArrayList<CityInfoBean> cities = getCitiesSync();
        return cities.size() > 1 ? cities.get(1) : null;
    }

    public void saveCache(String key, Object value) {
        SpManager.spSave(key, gson.toJson(value));
    }

    /**
     * The weather cached under key (for example "now_" + cityId), with its icons filled in as
     * WeatherUtils.getQueryBean does, or null.
     */
    public QueryBean getQueryBeanCache(String key) {
        String json = SpManager.spGet(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return WeatherUtils.getQueryBean(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public QueryBean getCache(String key) {
        return getQueryBeanCache(key);
    }
}
