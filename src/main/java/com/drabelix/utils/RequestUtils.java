/*
 * Fetches the city list and the career list through VolleyUtil POST requests. Each reply is parsed
 * into its entity, and on a "40000" code only the resobj list is forwarded to one shared Handler.
 * Because both requests report to the same handler, arg1 is what tells the receiver which list
 * arrived.
 */
package com.drabelix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.drabelix.afinal.ContentValue;
import com.drabelix.entity.CareerListEntity;
import com.drabelix.entity.CityListEntity;
import com.drabelix.http.VolleyUtil;

/**
 * 获取城市和职业列表，结果放在 msg.arg1 中：123 城市列表，124 职业列表，msg.obj 为 resobj 列表
 */
public class RequestUtils {

    public static final int CITY_LIST = 123;
    public static final int SUBJECT_LIST = 124;

    private Context context;
    private Handler handler;

    public RequestUtils(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void getCityList() {
        // No request parameters are passed, and the response callbacks below are the only output.
        new VolleyUtil(context, null, ContentValue.CITY_LIST_URL) {
            @Override
            public void success(Object result) {
                // result is parsed as text with toString. An unparsable reply throws inside this
                // callback rather than sending a message.
                CityListEntity entity = FastJsonUtils.parseObject(result.toString(), CityListEntity.class);
                // Any other code sends nothing, so the caller gets no message at all instead of an
                // error.
                if ("40000".equals(entity.getCode())) {
                    sendMessage(CITY_LIST, entity.getResobj());
                }
            }

            // Network failures are dropped too. Callers must not wait on a reply to arrive.
            @Override
            public void fail(VolleyError error) {
            }
        }.stringPost();
    }

    public void getSubjectList() {
        new VolleyUtil(context, null, ContentValue.CAREER_LIST_URL) {
            @Override
            public void success(Object result) {
                // SUBJECT_LIST carries the career list fetched from ContentValue.CAREER_LIST_URL.
                CareerListEntity entity = FastJsonUtils.parseObject(result.toString(), CareerListEntity.class);
                if ("40000".equals(entity.getCode())) {
                    sendMessage(SUBJECT_LIST, entity.getResobj());
                }
            }

            @Override
            public void fail(VolleyError error) {
            }
        }.stringPost();
    }

    /**
     * obtainMessage ties the message to this handler, and arg1 selects which list obj holds.
     */
    private void sendMessage(int arg1, Object obj) {
        Message msg = handler.obtainMessage();
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
