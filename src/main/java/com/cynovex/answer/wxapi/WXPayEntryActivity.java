/*
 * Passes each WeChat response to a broadcast and then finishes. The response can arrive in the
 * intent that launched the activity or in a later one. Requests sent from WeChat are ignored.
 */
package com.cynovex.answer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabelix.activity.PaperActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat pay results and hands the error code on to PaperActivity as the PAY_ACTION
 * broadcast (int extra "code": 0 paid, -2 cancelled), then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created before handleIntent, and onNewIntent reuses it. handleIntent
        // reads the intent and calls onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the running activity is reused instead of being
        // recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode is passed through unchanged. finish runs right after the broadcast, so the
        // activity shows no screen of its own.
        sendBroadcast(new Intent(PaperActivity.PAY_ACTION).putExtra("code", resp.errCode));
        finish();
    }
}
