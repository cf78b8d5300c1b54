package com.jy.utils.utils;

import android.app.Activity;
import android.view.View;

public class StatusBars {

    /** dark = true: dark status-bar text (for light backgrounds); false: light text. */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        if (activity == null || activity.getWindow() == null) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
