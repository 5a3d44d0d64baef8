// Plain stand-in for the old WeChat SDK (the WeChat app; no registry serves this package): a web
// page to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
