/*
 * Base activity with RxLifecycle support and a single, lazily created loading dialog reused across
 * show and hide calls.
 */
package com.syritor.fxw.baseapplication.base.ui.activity;

import android.app.ProgressDialog;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Activity基类: 绑定RxLifecycle, 提供加载框
 */
public class BaseActivity extends RxAppCompatActivity {

    private ProgressDialog loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        // A finishing activity gets no dialog shown.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destroy keeps the dialog from outliving its window.
        hideLoading();
        super.onDestroy();
    }
}
