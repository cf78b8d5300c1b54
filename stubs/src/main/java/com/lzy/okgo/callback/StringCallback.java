package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for lzy OkGo's StringCallback (com.lzy.net:okgo is not served): the answer of a request as text, called
 * on the main thread.
 */
public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
