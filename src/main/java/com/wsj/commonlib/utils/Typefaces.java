package com.wsj.commonlib.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces loaded from assets, each file loaded once.
 */
public class Typefaces {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface get(Context context, String assetPath) {
        synchronized (cache) {
            Typeface typeface = cache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cache.put(assetPath, typeface);
                } catch (Exception e) {
                    LogUtil.e("Typefaces", "could not load " + assetPath + ": " + e.getMessage());
                    return Typeface.DEFAULT;
                }
            }
            return typeface;
        }
    }
}
