/*
 * Stand-in for the WeChat SDK's IWXAPI (the old com.tencent.mm.sdk, not served by a registry
 * reachable here): the calls the app makes to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
