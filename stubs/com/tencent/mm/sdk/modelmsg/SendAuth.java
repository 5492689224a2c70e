// Stand-in for the WeChat SDK (not served by any registry): WeChat sign-in request and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {

        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {

        /** one-time code the app exchanges with its server for the WeChat account */
        public String code;
        public String state;
    }
}
