package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXWebpageObject (the SDK is not served by any registry here): a
 * web page to share.
 */
public class WXWebpageObject {

    public String webpageUrl;
}
