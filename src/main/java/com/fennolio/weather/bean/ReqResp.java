package com.fennolio.weather.bean;

/** A server block that wraps its data in "result". */
public class ReqResp<T> {

    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
