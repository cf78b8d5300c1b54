package com.zd.hltq;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The wallpaper in place of Robolectric's own shadow, which names a class of SDK 36 (WallpaperDescription) that
 * SDK 35 lacks and so makes WallpaperManager fail to load: a plain grey wallpaper.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
        return new ColorDrawable(Color.GRAY);
    }
}
