package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener (the SDK is not served by any registry here): how a QQ
 * call reports back.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
