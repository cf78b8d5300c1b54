package com.bytedance.sdk.dp;

/** Stand-in for the Pangrowth DP content SDK (not served): builds the content widgets. */
public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);
}
