/*
 * Thin wrapper that maps a JSON string onto an instance of the given class with fastjson.
 */
package com.drabelix.utils;

import com.alibaba.fastjson.JSON;

public class FastJsonUtils {

    /**
     * JSON 字符串转为对象
     */
    public static <T> T parseObject(String jsonString, Class<T> cls) {
        return JSON.parseObject(jsonString, cls);
    }
}
