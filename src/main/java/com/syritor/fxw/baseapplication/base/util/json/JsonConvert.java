package com.syritor.fxw.baseapplication.base.util.json;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按子类声明的泛型解析Json，用法: new JsonConvert<Bean>(){}.parseData(json)
 */
public abstract class JsonConvert<T> {

    public T parseData(String json) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(json, type);
    }
}
