package com.jy.common.i;

public interface ICallBack {
    void call();
}
