/*
 * Base type for an object that draws an ad into a container of an activity and reports a label.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class AdViewProvider {
    public String label;

    public abstract void show(Activity activity, ViewGroup container);

    public abstract String getLabel();

}
