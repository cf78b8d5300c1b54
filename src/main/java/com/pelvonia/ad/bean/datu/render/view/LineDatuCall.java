package com.pelvonia.ad.bean.datu.render.view;

import androidx.annotation.Keep;

@Keep
public interface LineDatuCall {
    void click();

    void close();

    void show();
}
