/*
 * Base for MVP screens. onCreate sets the subclass layout, runs injection, then calls init, so
 * init can use both the views and the injected mPresenter.
 */
package com.syritor.fxw.baseapplication.base.ui.activity;

import android.os.Bundle;

import com.syritor.fxw.baseapplication.base.presenter.BasePresenter;
import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;
import com.syritor.fxw.baseapplication.base.util.UIUtils;

/**
 * MVP Activity基类: 设置布局, 注入, 然后调用 init()
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {

    protected T mPresenter;

    protected abstract int getLayoutId();

    protected abstract void injectComponent();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        injectComponent();
        init();
    }

    @Override
    public void onError(String msg) {
        // An error closes any loading dialog before the message is shown.
        hideLoading();
        UIUtils.showTip(msg);
    }
}
