package com.talviren.ttzclib.module.gamek3.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Json解释
 */
public class Convert {

    /**
     * 静态数据适配器
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    /**
     * 创建Gson
     *
     * @return Gson
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * 转换为对象
     *
     * @param json  json字符串
     * @param clazz 对象class
     * @param <T>   泛型
     * @return Object
     * @throws JsonIOException     IO异常
     * @throws JsonSyntaxException 语法异常
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, clazz);
    }

    /**
     * 转换为列表
     *
     * @param json  json字符串
     * @param clazz 对象class
     * @param <T>   泛型
     * @return list
     * @throws JsonIOException     IO异常
     * @throws JsonSyntaxException 语法异常
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }


    /**
     * 转换为Object对象
     *
     * @param json json字符串
     * @param type 泛型type
     * @param <T>  泛型
     * @return object
     */
    public static <T> T fromJson(String json, Type type) {
        return create().fromJson(json, type);
    }


    /**
     * 转换为Object对象
     *
     * @param reader JsonReader
     * @param type   泛型type
     * @param <T>    泛型
     * @return object
     * @throws JsonIOException
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(JsonReader reader, Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, type);
    }

    /**
     * 转换为Object对象
     *
     * @param json  json字符串
     * @param clazz 泛型clazz
     * @param <T>   泛型
     * @return object
     * @throws JsonSyntaxException
     * @throws JsonIOException
     */
    public static <T> T fromJson(Reader json, Class<T> clazz) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, clazz);
    }

    /**
     * 转换为Object对象
     *
     * @param json   json字符串
     * @param typeOf type
     * @param <T>    泛型
     * @return object
     * @throws JsonIOException
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(Reader json, Type typeOf)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOf);
    }

    /**
     * 转换为json
     *
     * @param src src对象
     * @return string
     */
    public static String toJson(Object src) {
        return create().toJson(src);
    }

    /**
     * 转换为json
     *
     * @param src    src对象
     * @param typeOf type
     * @return string
     */
    public static String toJson(Object src, Type typeOf) {
        return create().toJson(src, typeOf);
    }

}
