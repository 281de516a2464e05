/*
 * Base for MVP fragments: onCreate runs injectComponent before any view work. The BaseView loading
 * callbacks are forwarded to the host activity, and errors are shown as a toast.
 */
package com.syritor.fxw.baseapplication.base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.syritor.fxw.baseapplication.base.presenter.BasePresenter;
import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.util.UIUtils;

/**
 * MVP Fragment基类; 加载框由所在的 BaseActivity 显示
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements BaseView {

    protected T mPresenter;

    /**
     * 页面根布局的 id
     */
    public abstract int getRootViewId();

    /**
     * 根布局中各子项的 id
     */
    public abstract int[] getChildViewIds();

    protected abstract void injectComponent();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectComponent();
    }

    @Override
    public void showLoading() {
        // When the host is not a BaseActivity, or the fragment is detached and getActivity returns
        // null, showing and hiding loading do nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void onError(String msg) {
        // Hides the loading first so a failed request does not leave it showing, then shows msg as
        // a short toast.
        hideLoading();
        UIUtils.showTip(msg);
    }
}
