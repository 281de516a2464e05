/*
 * Supplies the BaseApplication passed to its constructor as the Context binding; the @Singleton
 * scope ties that binding to the singleton AppComponent.
 */
package com.syritor.fxw.baseapplication.base.injection.module;

import android.content.Context;

import com.syritor.fxw.baseapplication.base.common.BaseApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * 用来提供Application依赖的所有实例，目前只是提供了一个实例：Application
 */
@Module
public class AppModule {

    private BaseApplication context;

    public AppModule(BaseApplication context) {
        this.context = context;
    }

    //Singleton保持为单例依赖
    @Singleton
    @Provides
    public Context provideContext() {
        return context;
    }

}
