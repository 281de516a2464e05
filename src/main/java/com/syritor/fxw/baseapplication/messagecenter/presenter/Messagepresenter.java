/*
 * Message-page presenter whose only addition to BasePresenter is the network check.
 */
package com.syritor.fxw.baseapplication.messagecenter.presenter;

import com.syritor.fxw.baseapplication.base.presenter.BasePresenter;
import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;
import com.syritor.fxw.baseapplication.base.util.NetWorkUtils;

/**
 * 消息页的 presenter
 */
public class Messagepresenter extends BasePresenter<BaseView> {

    @Override
    protected boolean checkNetWork() {
        // Answers with NetWorkUtils' availability check on the inherited context.
        return NetWorkUtils.isNetWorkAvailable(context);
    }
}
