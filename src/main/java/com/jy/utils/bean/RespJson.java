package com.jy.utils.bean;

/** The server's reply envelope: code (200 = OK), message and data. */
public class RespJson<T> {

    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean success() {
        return code == 200;
    }
}
