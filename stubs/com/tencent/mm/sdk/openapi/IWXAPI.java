// Stand-in for the WeChat SDK (not served by any registry): WeChat entry point of the app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    void registerApp(String appId);

    /** true for sign-in, share and pay requests (answered later, see WXAPIFactory); false for any other. */
    boolean sendReq(BaseReq req);

    /** true (after handler.onResp) when the intent carries a WeChat answer, else false. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
