package com.mxl.toast.ToastTool;

/**
 * Stand-in for the private com.mxl.toast library's IToastStyle (not served anywhere): the look of the toasts that
 * ToastUtils2 shows. Sizes are in dp, the text size in sp.
 */
public interface IToastStyle {
    int getTextColor();

    float getTextSize();

    int getMaxLines();

    int getBackgroundColor();

    int getCornerRadius();

    int getGravity();

    int getXOffset();

    int getYOffset();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();

    int getZ();
}
