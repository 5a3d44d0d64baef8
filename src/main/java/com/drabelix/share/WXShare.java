/*
 * Shares the app's link to WeChat as a webpage message. The constructor creates an API client and
 * registers APP_ID with it. shareLink then builds a message that points at ContentValue.SHARE_URL,
 * takes its title from the app_name string, and hands the request to that client.
 */
package com.drabelix.share;

import android.content.Context;

import com.cynovex.answer.R;
import com.drabelix.afinal.ContentValue;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：分享链接，"shareFriendCircle" 分享到朋友圈，结果由 WXEntryActivity 显示
 */
public class WXShare {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private Context context;
    private IWXAPI api;

    public WXShare(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        // Registration happens once per instance, so every shareLink call on this object reuses
        // the same registered client.
        api.registerApp(APP_ID);
    }

    public void shareLink(String scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ContentValue.SHARE_URL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getString(R.string.app_name);
        msg.description = "一起来刷题吧";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Any other scene value, null included, leaves req.scene at its default, and the link is
        // sent there instead.
        if ("shareFriendCircle".equals(scene)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }
}
