package com.jy.utils.call;

public interface CallBack {
    void back();
}
