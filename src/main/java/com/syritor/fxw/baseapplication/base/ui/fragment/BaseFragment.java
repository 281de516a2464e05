/*
 * Calls lazyLoad each time the fragment is marked visible to the user after its view exists.
 */
package com.syritor.fxw.baseapplication.base.ui.fragment;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Fragment基类: 绑定RxLifecycle, 对用户可见时调用 lazyLoad()
 */
public abstract class BaseFragment extends RxFragment {

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view is created is skipped.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }
}
