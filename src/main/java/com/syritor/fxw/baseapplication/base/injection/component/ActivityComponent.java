/*
 * Injector contract exposing the current activity, its context, and a lifecycle provider for
 * binding Rx subscriptions to that activity.
 */
package com.syritor.fxw.baseapplication.base.injection.component;

import android.app.Activity;
import android.content.Context;

import com.trello.rxlifecycle.LifecycleProvider;

/**
 * Activity级别的注入器，提供 activity、context 和 RxLifecycle
 */
public interface ActivityComponent {
    Activity activity();

    Context context();

    LifecycleProvider lifecycleProvider();
}
