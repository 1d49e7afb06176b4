package com.obtaro.weidai.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson conversions. Field names of the beans are the JSON names.
 */
public class GsonTools {

    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return new Gson().fromJson(gsonString, cls);
    }

    /**
     * A JSON array of objects becomes a list of cls; "" or null gives null.
     */
    public static <T> List<T> changeGsonToList(String gsonString, Class<T> cls) {
        return new Gson().fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
    }
}
