/*
 * Starts a WeChat payment in two steps. getPreId posts the order id, body and price to the prepay
 * URL. On a 40000 reply it copies the returned signing fields into a PayReq and sends it to
 * WeChat. The constructor creates and registers the API object, so getPreId can be called right
 * away. Failures only show a toast, and the payment outcome arrives later through
 * WXPayEntryActivity.
 */
package com.drabelix.pay.wechatpay;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.drabelix.afinal.ContentValue;
import com.drabelix.afinal.bean.ResBean;
import com.drabelix.http.VolleyUtil;
import com.drabelix.utils.FastJsonUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付：向服务器取预支付信息，再调起微信支付，结果由 WXPayEntryActivity 广播给 PaperActivity
 */
public class WePay {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private Context context;
    private String ofid;
    private String body;
    private String price;
    private IWXAPI api;

    public WePay(Context context, String ofid, String body, String price) {
        this.context = context;
        this.ofid = ofid;
        this.body = body;
        this.price = price;
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        // Registration happens before any sendReq, done once at construction.
        api.registerApp(APP_ID);
    }

    // 获取预支付信息并调起微信支付
    public void getPreId() {
        Map<String, String> params = new HashMap<>();
        params.put("ofid", ofid);
        params.put("body", body);
        params.put("price", price);
        // The map is passed as built, unlike in QueryDataImpl, which drops null values first, so a
        // null body or price reaches VolleyUtil as is.
        VolleyUtil volleyUtil = new VolleyUtil(context, params, ContentValue.WX_PREPAY_URL) {

            @Override
            public void success(Object result) {
                // A reply without code 40000 shows the failure toast and sends nothing to WeChat.
                ResBean res = FastJsonUtils.parseObject(result.toString(), ResBean.class);
                if ("40000".equals(res.getCode())) {
                    // ResBean keeps resobj as raw JSON text, so it is parsed again here to read
                    // the individual fields.
                    JSONObject resobj = JSON.parseObject(res.getResobj());
                    PayReq req = new PayReq();
                    req.appId = resobj.getString("appid");
                    req.partnerId = resobj.getString("partnerid");
                    req.prepayId = resobj.getString("prepayid");
                    // The JSON key is package, a Java keyword, so PayReq names this field
                    // packageValue.
                    req.packageValue = resobj.getString("package");
                    req.nonceStr = resobj.getString("noncestr");
                    req.timeStamp = resobj.getString("timestamp");
                    req.sign = resobj.getString("sign");
                    // sendReq only hands the request to WeChat; the result is delivered to
                    // WXPayEntryActivity, not back here.
                    api.sendReq(req);
                } else {
                    Toast.makeText(context, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(VolleyError error) {
                Toast.makeText(context, "访问服务器失败", Toast.LENGTH_SHORT).show();
            }
        };
        // Sent with jsonPost, whereas QueryDataImpl uses stringPost.
        volleyUtil.jsonPost();
    }
}
