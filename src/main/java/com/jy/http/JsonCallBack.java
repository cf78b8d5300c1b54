package com.jy.http;

/**
 * Callback of OkGo's requests. Subclass it with the reply type as its type argument (an anonymous
 * subclass): OkGo reads that argument to parse the reply.
 */
public abstract class JsonCallBack<T> {

    public abstract void success(T t);

    public void error(Exception e) {
        e.printStackTrace();
    }
}
