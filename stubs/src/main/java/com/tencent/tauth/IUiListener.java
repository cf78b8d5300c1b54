package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's IUiListener (qqopensdk is not served): the answer to a QQ request, on the main
 * thread; onComplete gets a JSONObject.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
