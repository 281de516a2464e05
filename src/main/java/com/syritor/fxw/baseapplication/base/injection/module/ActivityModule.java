/*
 * Dagger module that supplies the activity given to its constructor wherever an Activity is
 * injected.
 */
package com.syritor.fxw.baseapplication.base.injection.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * 提供当前 Activity
 */
@Module
public class ActivityModule {

    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    public Activity provideActivity() {
        return activity;
    }
}
