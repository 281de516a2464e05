package com.syritor.fxw.baseapplication.base.common;

import android.app.Application;

/**
 * 全局Application，供UIUtils等取得上下文
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
