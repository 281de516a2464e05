/*
 * Wraps one private SharedPreferences file. put and get pick the typed accessor from the runtime
 * type of the value or default. The token and user are stored as Gson JSON strings under fixed
 * keys and read back through read. The token and user methods always use the application context
 * from UIUtils, so they need no caller context.
 */
package com.syritor.fxw.baseapplication.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;

/**
 * SharedPreferences 存取: 普通键值, 以及以 Json 保存的登录令牌和用户
 */
public class SPUtil {

    private static final String FILE_NAME = "share_data";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    /**
     * Eagerly created single instance; the class has no instance fields, so every call goes
     * through getSharedPreferences with the given context.
     */
    private static final SPUtil instance = new SPUtil();

    public static SPUtil getInstance() {
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按默认值的类型保存
     */
    public void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including Float, is stored as its String.valueOf text.
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously, but a read right after still sees the new value
        // from memory.
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Falls through to getString, so a default of any other type must be a String or null.
        return sp.getString(key, (String) defaultObject);
    }

    public void putToken(TokenResponse token) {
        put(UIUtils.getContext(), KEY_TOKEN, new Gson().toJson(token));
    }

    public TokenResponse getToken() {
        return read(KEY_TOKEN, TokenResponse.class);
    }

    public void clearToken() {
        sp(UIUtils.getContext()).edit().remove(KEY_TOKEN).apply();
    }

    public void putUser(UserBean user) {
        put(UIUtils.getContext(), KEY_USER, new Gson().toJson(user));
    }

    public UserBean getUser() {
        return read(KEY_USER, UserBean.class);
    }

    public void clearUser() {
        sp(UIUtils.getContext()).edit().remove(KEY_USER).apply();
    }

    private <T> T read(String key, Class<T> type) {
        String json = (String) get(UIUtils.getContext(), key, "");
        // A missing key returns the empty default, which maps to null instead of being parsed.
        return json.isEmpty() ? null : new Gson().fromJson(json, type);
    }
}
