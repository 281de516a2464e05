/*
 * Base class for a view that places child views in a parent ViewGroup and fills itself from typed
 * data T, which each subclass reads in parseInformation.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

import android.view.View;
import android.view.ViewGroup;

/**
 * 动态布局容器
 */
public abstract class DynamicLayoutView<T> {
    /**
     * 布局容器
     */
    protected ViewGroup mContainer;
    protected int       mViewId;

    /**
     * 设置父布局
     *
     * @param container
     */
    public void setLayoutContainer(ViewGroup container) {
        this.mContainer = container;
    }

    /**
     * 设置要操作的mainView
     *
     * @param resId
     */
    public void setMainViewId(int resId) {
        this.mViewId = resId;
    }

    public void addChild(View view, ViewGroup.LayoutParams params) {
        // setLayoutContainer must be called first, or mContainer is still null here.
        this.mContainer.addView(view, params);
    }

    /**
     * 解析和使用参数
     *
     * @param data
     */
    public abstract void parseInformation(T data);
}
