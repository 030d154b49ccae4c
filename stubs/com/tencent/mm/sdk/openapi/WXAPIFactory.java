/*
 * Stand-in for the WeChat SDK, which no package registry serves, and for the WeChat app behind
 * it: it reaches nothing and writes to the log what it would hand over to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {
    static final String TAG = "WXAPI";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i(TAG, "sendReq scene=" + req.scene
                        + " url=" + req.message.mediaObject.webpageUrl
                        + " title=" + req.message.title
                        + " description=" + req.message.description
                        + " thumb=" + (req.message.thumbData == null ? 0 : req.message.thumbData.length) + " bytes");
                return true;
            }
        };
    }
}
