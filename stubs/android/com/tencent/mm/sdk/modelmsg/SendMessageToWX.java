package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX (the SDK is not served by any registry here).
 */
public class SendMessageToWX {

    /**
     * A share request: the message, to a chat (scene 0) or to Moments (scene 1).
     */
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
