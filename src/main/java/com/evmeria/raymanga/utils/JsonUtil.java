/*
 * Thin wrappers around Gson. Each call creates a new Gson and either serializes an object or
 * parses a string. For lists and maps, TypeToken.getParameterized supplies the full generic type,
 * which a Class argument alone cannot express.
 */
package com.evmeria.raymanga.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON 类
 */
public class JsonUtil {

    /**
     * 转为json
     */
    public static String toJSON(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }


    public static <T> T parseObject(String jsonString, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, clazz);
    }


    public static <T> List<T> parseArray(String jsonString, Class<T> clazz) {
        // Without the element type, Gson would fill the list with generic map objects instead of
        // instances of clazz. The result is an ArrayList.
        Type type = TypeToken.getParameterized(ArrayList.class, clazz).getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonString, type);
    }


    public static <K, V> Map<K, V> parseMap(String jsonString, Class<K> kClazz, Class<V> vClazz) {
        // Both the key and value classes go into the type, so keys are converted to kClazz rather
        // than left as strings.
        Type type = TypeToken.getParameterized(Map.class, kClazz, vClazz).getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonString, type);
    }
}
