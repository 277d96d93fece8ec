package com.lp.lpsdk.utils;

import com.alibaba.fastjson.JSON;

public class ParamUtils {

    public static String getString(String json, String key) {
        return JSON.parseObject(json).getString(key);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /** Turns the escaped line breaks of the server's dialog text into real ones. */
    public static String formatContent(String content) {
        return content.replace("\\n", "\n");
    }
}
