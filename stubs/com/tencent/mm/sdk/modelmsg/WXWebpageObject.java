/*
 * Part of the WeChat SDK stand-in (see openapi/WXAPIFactory.java): a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
