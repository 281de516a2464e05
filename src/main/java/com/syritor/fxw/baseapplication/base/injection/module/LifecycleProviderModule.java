/*
 * Wraps a LifecycleProvider given at construction so Dagger can inject it; the provide method
 * returns that one instance on every call and adds no scope.
 */
package com.syritor.fxw.baseapplication.base.injection.module;

import com.trello.rxlifecycle.LifecycleProvider;

import dagger.Module;
import dagger.Provides;

/**
 * RxLifeCycle提供者
 */
@Module
public class LifecycleProviderModule {

    private LifecycleProvider lifecycleProvider;

    public LifecycleProviderModule(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    @Provides
    public LifecycleProvider provideLifecycleProvider(){
        return lifecycleProvider;
    }

}
