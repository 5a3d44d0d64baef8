package com.drabelix.model.impl;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * 网络数据请求。成功时发送 okWhat，失败（网络错误或 code 不是 40000）时发送 failWhat。
 */
public interface QueryDataInterface {

    /**
     * 通过 EventBus（UIEvent.sendMessage）返回 resobj 解析出的 List<T>
     */
    <T> void queryDataList(Context context, int okWhat, int failWhat, String url, Class<T> clazz,
            Map<String, String> params);

    /**
     * 通过 Handler 返回 resobj 解析出的 List<T>
     */
    <T> void queryListByHandle(Context context, int okWhat, int failWhat, String url, Class<T> clazz,
            Map<String, String> params, Handler handler);

    /**
     * 通过 Handler 返回 resobj 对象的 JSON 字符串（数组时取第一个元素）
     */
    <T> void queryJsonByHandle(Context context, int okWhat, int failWhat, String url, Class<T> clazz,
            Map<String, String> params, Handler handler);

    /**
     * 通过 Handler 返回 resobj 解析出的一个 T 对象（数组时取第一个元素）
     */
    <T> void queryObjectByHandle(Context context, int okWhat, int failWhat, String url, Class<T> clazz,
            Map<String, String> params, Handler handler);

    /**
     * 通过 Handler 返回评论列表 List<ConmentListBean.Resobj>
     */
    <T> void getCommentList(Context context, int okWhat, int failWhat, String url, Class<T> clazz,
            Map<String, String> params, Handler handler);

    /**
     * 提交数据（错题、评论），通过 Handler 返回 okWhat 或 failWhat
     */
    void submitByHandle(Context context, int okWhat, int failWhat, String url,
            Map<String, String> params, Handler handler);
}
