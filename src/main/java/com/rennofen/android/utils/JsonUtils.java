package com.rennofen.android.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON through fastjson. A JSON object, array or boolean read into a String field (such as
 * BaseResponseEntity.result) keeps its JSON text, so it can be parsed again.
 */
public class JsonUtils {

    /**
     * Returns null when the text is empty or not JSON of that shape.
     */
    public static <T> T getObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            MyLogUtils.e("JsonUtils.getObject " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Always an ArrayList (callers cast it); null when the text is empty or not a JSON array.
     */
    public static <T> List<T> getArray(String json, Class<T> clazz) {
        try {
            List<T> list = JSON.parseArray(json, clazz);
            return list == null ? null : new ArrayList<>(list);
        } catch (Exception e) {
            MyLogUtils.e("JsonUtils.getArray " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
