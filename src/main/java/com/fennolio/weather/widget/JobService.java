/*
 * Starts WidgetService and then finishes straight away. When both the from and type extras are
 * present, it forwards widgetType and a refresh flag to the service. It also records in SpManager
 * when the request came from widgetService.
 */
package com.fennolio.weather.widget;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennolio.weather.service.WidgetService;
import com.jy.utils.cache.SpManager;

public class JobService extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra("from");
        String type = getIntent().getStringExtra("type");
        int widgetType = getIntent().getIntExtra("widgetType", -1);

        Intent sintent = new Intent(this, WidgetService.class);
        // type is only checked for emptiness. Without both extras, the service starts with no
        // extras.
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(type)) {
            if (from.equals("widgetService")) {
                SpManager.save("app_is_widget_refresh", true);
            }
            sintent.putExtra("widgetType", widgetType);
            sintent.putExtra("refrsh", true);
        }
        // On API 26 and up, startForegroundService is used, and the started service must then call
        // startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(sintent);
        } else {
            startService(sintent);

        }
        finish();
    }
}
