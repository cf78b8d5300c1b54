package com.fennolio.weather.utils;

import com.bytedance.sdk.dp.IDPNativeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The news items the user liked or favoured in the DP news feed, kept for the process.
 */
public class NewsCache {

    private static final NewsCache INSTANCE = new NewsCache();

    private final List<IDPNativeData> likeNews = new ArrayList<>();
    private final List<IDPNativeData> favorNews = new ArrayList<>();

    private NewsCache() {
    }

    public static NewsCache getInstance() {
        return INSTANCE;
    }

    public synchronized void saveLikeNews(IDPNativeData data) {
        if (!likeNews.contains(data)) likeNews.add(data);
    }

    public synchronized void removeLikeNews(IDPNativeData data) {
        likeNews.remove(data);
    }

    public synchronized void saveFavorNews(IDPNativeData data) {
        if (!favorNews.contains(data)) favorNews.add(data);
    }

    public synchronized void removeFavorNews(IDPNativeData data) {
        favorNews.remove(data);
    }
}
