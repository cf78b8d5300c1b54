package com.fennolio.weather.ui.activity.vm

import android.app.Application
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fennolio.weather.ui.base.BaseViewModel

/**
 * The wallpaper preview: the current system wallpaper drawn into a bitmap.
 */
class AltWidgetModel(application: Application) : BaseViewModel(application) {

    private val _windowBitmap = MutableLiveData<Bitmap>()
    val windowBitmap: LiveData<Bitmap> = _windowBitmap

    /** Reads the wallpaper off the main thread and posts it; nothing is posted when there is none. */
    fun getWindowDrawable() {
        launchSilent {
            val drawable = WallpaperManager.getInstance(getApplication()).drawable ?: return@launchSilent
            val bitmap = if (drawable is BitmapDrawable && drawable.bitmap != null) {
                drawable.bitmap
            } else {
                val w = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
                val h = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
                val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(b)
                drawable.setBounds(0, 0, w, h)
                drawable.draw(canvas)
                b
            }
            _windowBitmap.postValue(bitmap)
        }
    }
}
