/*
 * Dagger component built from AppModule that exposes the application Context, so dependent
 * components such as DaggerActivityComponent can read it.
 */
package com.syritor.fxw.baseapplication.base.injection.component;

import android.content.Context;

import com.syritor.fxw.baseapplication.base.injection.module.AppModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * 关联 AppModule 作为一个注入器，提供 AppModule 中的 context
 */
@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {
    Context context();
}
