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

    private static final String CODE_OK = "40000";

    @Override
    public <T> void queryDataList(Context context, final int okWhat, final int failWhat, String url,
            final Class<T> clazz, Map<String, String> params) {
        new VolleyUtil(context, getParams(params), url) {
            @Override
            public void success(Object result) {
                List<T> list = parseList(result, clazz);
                if (list != null) {
                    UIEvent.sendMessage(okWhat, 0, list);
                } else {
                    UIEvent.sendMessage(failWhat, 0, null);
                }
            }

            @Override
            public void fail(VolleyError error) {
                UIEvent.sendMessage(failWhat, 0, null);
            }
        }.stringPost();
    }

    @Override
    public <T> void queryListByHandle(Context context, int okWhat, int failWhat, String url,
            Class<T> clazz, Map<String, String> params, Handler handler) {
        listByHandle(context, okWhat, failWhat, url, clazz, params, handler);
    }

    @Override
    public <T> void queryListByHandle1(Context context, int okWhat, int failWhat, String url,
            Class<T> clazz, Map<String, String> params, Handler handler) {
        listByHandle(context, okWhat, failWhat, url, clazz, params, handler);
    }

    @Override
    public <T> void queryListByHandle2(Context context, final int okWhat, final int failWhat, String url,
            Class<T> clazz, Map<String, String> params, final Handler handler) {
        new VolleyUtil(context, getParams(params), url) {
            @Override
            public void success(Object result) {
                String resobj = parseObject(result);
                if (resobj != null) {
                    send(handler, okWhat, resobj);
                } else {
                    send(handler, failWhat, null);
                }
            }

            @Override
            public void fail(VolleyError error) {
                send(handler, failWhat, null);
            }
        }.stringPost();
    }

    @Override
    public <T> void queryListByHandle3(Context context, final int okWhat, final int failWhat, String url,
            final Class<T> clazz, Map<String, String> params, final Handler handler) {
        new VolleyUtil(context, getParams(params), url) {
            @Override
            public void success(Object result) {
                String resobj = parseObject(result);
                T bean = null;
                if (resobj != null) {
                    try {
                        bean = FastJsonUtils.getPerson(resobj, clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bean != null) {
                    send(handler, okWhat, bean);
                } else {
                    send(handler, failWhat, null);
                }
            }

            @Override
            public void fail(VolleyError error) {
                send(handler, failWhat, null);
            }
        }.stringPost();
    }

    @Override
    public <T> void getCommentList(Context context, final int okWhat, final int failWhat, String url,
            Class<T> clazz, Map<String, String> params, final Handler handler) {
        new VolleyUtil(context, getParams(params), url) {
            @Override
            public void success(Object result) {
                ConmentListBean bean = null;
                try {
                    bean = FastJsonUtils.getPerson(result.toString(), ConmentListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null && CODE_OK.equals(bean.getCode())) {
                    List<ConmentListBean.Resobj> list = bean.getResobj();
                    if (list == null) {
                        list = new ArrayList<ConmentListBean.Resobj>();
                    }
                    send(handler, okWhat, list);
                } else {
                    send(handler, failWhat, null);
                }
            }

            @Override
            public void fail(VolleyError error) {
                send(handler, failWhat, null);
            }
        }.stringPost();
    }

    @Override
    public void InsertErrorQuestion(Context context, final int okWhat, final int failWhat, String url,
            Map<String, String> params, final Handler handler) {
        new VolleyUtil(context, getParams(params), url) {
            @Override
            public void success(Object result) {
                JSONObject json = parseJson(result);
                if (json != null && CODE_OK.equals(json.getString("code"))) {
                    send(handler, okWhat, null);
                } else {
                    send(handler, failWhat, null);
                }
            }

            @Override
            public void fail(VolleyError error) {
                send(handler, failWhat, null);
            }
        }.stringPost();
    }

    private <T> void listByHandle(Context context, final int okWhat, final int failWhat, String url,
            final Class<T> clazz, Map<String, String> params, final Handler handler) {
        new VolleyUtil(context, getParams(params), url) {
            @Override
            public void success(Object result) {
                List<T> list = parseList(result, clazz);
                if (list != null) {
                    send(handler, okWhat, list);
                } else {
                    send(handler, failWhat, null);
                }
            }

            @Override
            public void fail(VolleyError error) {
                send(handler, failWhat, null);
            }
        }.stringPost();
    }

    private void send(Handler handler, int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * 去掉值为 null 的参数（Volley 编码 null 值会抛异常），params 为 null 时不带参数
     */
    private Map<String, String> getParams(Map<String, String> params) {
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
     * 解析返回的 JSON，失败时返回 null
     */
    private JSONObject parseJson(Object result) {
        try {
            return JSON.parseObject(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * code 为 40000 时返回 resobj 列表（没有 resobj 时为空列表），否则返回 null
     */
    private <T> List<T> parseList(Object result, Class<T> clazz) {
        JSONObject json = parseJson(result);
        if (json == null || !CODE_OK.equals(json.getString("code"))) {
            return null;
        }
        try {
            List<T> list = JSON.parseArray(json.getString("resobj"), clazz);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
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
        if (resobj instanceof JSONArray) {
            JSONArray array = (JSONArray) resobj;
            resobj = array.isEmpty() ? null : array.get(0);
        }
        return resobj == null ? null : resobj.toString();
    }
}
