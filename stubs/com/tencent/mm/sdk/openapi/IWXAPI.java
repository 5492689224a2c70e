// Stand-in for the WeChat SDK (not served by any registry): WeChat entry point of the app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    void registerApp(String appId);

    /** false for sign-in and share (WeChat not installed here); true for PayReq (answered via WXPayEntryActivity). */
    boolean sendReq(BaseReq req);

    /** true (after handler.onResp) when the intent carries a WeChat answer, else false. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
