package com.lzy.okgo.model;

/**
 * Stand-in for lzy OkGo's Response (com.lzy.net:okgo is not served): the body of an answer, or null when there was
 * none.
 */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
