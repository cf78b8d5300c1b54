/*
 * Methods an ad slot offers so a container can read its position, height and type and switch its
 * visibility.
 */
package com.fennolio.weather.view.childViewlifeForScrollView;

public interface AdLifeInterface {

    float getProxyY();

    boolean isNeedBaseY();

    boolean isVisible();

    void setAdType(int adType);

    void setBaseY(float removeY);

    void setVisibleOnWindow(boolean visible);

    String getAdPosition();

    int getMeasuredHeight();

}
