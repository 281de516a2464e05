/*
 * Base of the MVP presenters: Dagger fills context and lifecycleProvider through
 * BasePresenter_MembersInjector, while mView is a plain field that the injector leaves untouched.
 */
package com.syritor.fxw.baseapplication.base.presenter;

import android.content.Context;

import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;
import com.trello.rxlifecycle.LifecycleProvider;

import javax.inject.Inject;

public abstract class BasePresenter<T extends BaseView> {
    @Inject
    public Context context;
    @Inject
    public LifecycleProvider lifecycleProvider;

    protected abstract boolean checkNetWork();

    /*--------------------------------------------MVP 中最重要的 V ----------------------------------------------*/
    public T mView;

}
