package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's IWXAPI (the SDK is not served by any registry here): the app's
 * way to WeChat.
 */
public interface IWXAPI {

    boolean isWXAppInstalled();

    /**
     * @return whether the request reached WeChat
     */
    boolean sendReq(SendMessageToWX.Req req);
}
