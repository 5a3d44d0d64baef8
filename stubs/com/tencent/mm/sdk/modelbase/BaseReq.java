// Plain stand-in for the old WeChat SDK (the WeChat app; no registry serves this package): a
// request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
