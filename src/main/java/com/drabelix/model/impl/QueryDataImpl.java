/*
 * Runs every query as a form POST through VolleyUtil, with a per-method Parser that turns the raw
 * reply into the object to deliver. post wraps the parser so that an exception or a null result
 * becomes failWhat. send routes the message to the given Handler or, when that is null, to
 * UIEvent. The list, object and submit variants each check code against CODE_OK and differ only in
 * what they take from the reply.
 */
package com.drabelix.model.impl;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.drabelix.afinal.bean.ConmentListBean;
import com.drabelix.afinal.bean.UIEvent;
import com.drabelix.http.VolleyUtil;
import com.drabelix.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有请求都是表单 POST（VolleyUtil.stringPost），Volley 在主线程回调。
 * 返回格式 {"code":"40000","resobj":...}，code 为 40000 表示成功。
 */
public class QueryDataImpl implements QueryDataInterface {

    /**
     * Compared as a string by parseList, parseObject, getCommentList and submitByHandle.
     */
    private static final String CODE_OK = "40000";

    @Override
    public <T> void queryDataList(Context context, int okWhat, int failWhat, String url,
            Class<T> clazz, Map<String, String> params) {
        // 没有 Handler 时结果通过 EventBus 发送
        queryListByHandle(context, okWhat, failWhat, url, clazz, params, null);
    }

    @Override
    public <T> void queryListByHandle(Context context, int okWhat, int failWhat, String url,
            final Class<T> clazz, Map<String, String> params, Handler handler) {
        // clazz is final because the anonymous Parser captures it; the parser runs later, inside
        // the Volley success callback.
        post(context, okWhat, failWhat, url, params, handler, new Parser() {
            @Override
            public Object parse(Object result) {
                return parseList(result, clazz);
            }
        });
    }

    @Override
    public <T> void queryJsonByHandle(Context context, int okWhat, int failWhat, String url,
            Class<T> clazz, Map<String, String> params, Handler handler) {
        // Delivers the resobj JSON text itself: for resobj [{"a":1}] the message carries {"a":1}.
        post(context, okWhat, failWhat, url, params, handler, new Parser() {
            @Override
            public Object parse(Object result) {
                return parseObject(result);
            }
        });
    }

    @Override
    public <T> void queryObjectByHandle(Context context, int okWhat, int failWhat, String url,
            final Class<T> clazz, Map<String, String> params, Handler handler) {
        post(context, okWhat, failWhat, url, params, handler, new Parser() {
            @Override
            public Object parse(Object result) {
                String resobj = parseObject(result);
                // A null string, from a bad code or an empty resobj, stays null so post reports
                // failWhat. Otherwise FastJsonUtils maps the text onto clazz.
                return resobj == null ? null : FastJsonUtils.parseObject(resobj, clazz);
            }
        });
    }

    @Override
    public <T> void getCommentList(Context context, int okWhat, int failWhat, String url,
            Class<T> clazz, Map<String, String> params, Handler handler) {
        post(context, okWhat, failWhat, url, params, handler, new Parser() {
            @Override
            public Object parse(Object result) {
                // Maps the whole reply onto ConmentListBean, whose nested classes describe each
                // comment and its replies.
                ConmentListBean bean = FastJsonUtils.parseObject(result.toString(), ConmentListBean.class);
                if (bean == null || !CODE_OK.equals(bean.getCode())) {
                    return null;
                }
                // An empty list, not null, is returned for a missing resobj, so a successful call
                // with no comments still sends okWhat.
                return bean.getResobj() == null ? new ArrayList<ConmentListBean.Resobj>() : bean.getResobj();
            }
        });
    }

    @Override
    public void submitByHandle(Context context, int okWhat, int failWhat, String url,
            Map<String, String> params, Handler handler) {
        post(context, okWhat, failWhat, url, params, handler, new Parser() {
            @Override
            public Object parse(Object result) {
                JSONObject json = parseJson(result);
                // On success the whole JSON object becomes the payload, so the handler can read
                // any other fields in the reply.
                return json != null && CODE_OK.equals(json.getString("code")) ? json : null;
            }
        });
    }

    /**
     * Each request method supplies one of these; a null return is the only signal post uses to
     * choose failWhat.
     */
    private interface Parser {
        /** 返回要交给调用者的对象，失败时返回 null */
        Object parse(Object result);
    }

    /**
     * 表单 POST，解析成功时发送 okWhat，否则 failWhat；handler 为 null 时通过 EventBus 发送
     */
    private void post(Context context, final int okWhat, final int failWhat, String url,
            Map<String, String> params, final Handler handler, final Parser parser) {
        // getParams builds a filtered copy, so the caller's map is never modified.
        new VolleyUtil(context, getParams(params), url) {
            @Override
            public void success(Object result) {
                Object obj = null;
                // Parser exceptions, such as malformed JSON, are caught here so they turn into
                // failWhat instead of escaping the Volley callback.
                try {
                    obj = parser.parse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The payload is passed even for failWhat, where it is always null.
                send(handler, obj != null ? okWhat : failWhat, obj);
            }

            @Override
            public void fail(VolleyError error) {
                // A network error sends failWhat with a null payload, just like a reply whose code
                // is not 40000, so receivers cannot tell the two apart.
                send(handler, failWhat, null);
            }
        }.stringPost();
    }

    private void send(Handler handler, int what, Object obj) {
        if (handler == null) {
            // Without a Handler, the second argument is always 0 and the payload travels through
            // UIEvent.
            UIEvent.sendMessage(what, 0, obj);
        } else {
            // obtainMessage sets what and obj; the message is handled on the Handler's own thread.
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /**
     * 去掉值为 null 的参数（Volley 编码 null 值会抛异常），params 为 null 时不带参数
     */
    private Map<String, String> getParams(Map<String, String> params) {
        // Example: {a=1, b=null} becomes {a=1}, and a null params map gives an empty map.
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }

    /**
     * 解析返回的 JSON（解析异常由 post 捕获，按失败处理）
     */
    private JSONObject parseJson(Object result) {
        // Malformed text throws here and post catches it; callers still check the result for null.
        return JSON.parseObject(result.toString());
    }

    /**
     * code 为 40000 时返回 resobj 列表（没有 resobj 时为空列表），否则返回 null
     */
    private <T> List<T> parseList(Object result, Class<T> clazz) {
        JSONObject json = parseJson(result);
        if (json == null || !CODE_OK.equals(json.getString("code"))) {
            return null;
        }
        // For resobj [{...},{...}] this yields two T objects; parseArray receives the array as
        // JSON text from getString.
        List<T> list = JSON.parseArray(json.getString("resobj"), clazz);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * code 为 40000 时返回 resobj 对象的 JSON 字符串（数组时取第一个元素），否则返回 null
     */
    private String parseObject(Object result) {
        JSONObject json = parseJson(result);
        if (json == null || !CODE_OK.equals(json.getString("code"))) {
            return null;
        }
        Object resobj = json.get("resobj");
        // An array is narrowed to its first element: resobj [{"x":1},{"x":2}] gives {"x":1}. An
        // empty array gives null, which leads to failWhat.
        if (resobj instanceof JSONArray) {
            JSONArray array = (JSONArray) resobj;
            resobj = array.isEmpty() ? null : array.get(0);
        }
        // A resobj that is a plain string or number is returned through toString.
        return resobj == null ? null : resobj.toString();
    }
}
