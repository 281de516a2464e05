/*
 * Shows a non-cancelable alert whose content and buttons depend on the "title" extra. A title
 * equal to "会议反馈" gives a meeting feedback prompt. Its "前往" button cancels the matching
 * notification and opens OverMeetActivity with meeting fields parsed from the JSON "data" extra.
 * Any other title, such as those sent by the launcher's IM status listeners, gives a single
 * confirm button that logs the user out and returns to the login screen.
 */
package com.syritor.fxw.baseapplication.ui.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.ui.activity.OverMeetActivity;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class DialogActivity extends RxAppCompatActivity {


    private String msg;
    private String tittle;
    private Loginpresenter mPresenter;
    private int noid;
    private String data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        msg = getIntent().getStringExtra("msg");
        tittle = getIntent().getStringExtra("title");
        if (tittle.equals("会议反馈")) {
            // -1 is the default when no notification id was passed, and the "前往" button then does
            // nothing.
            noid = getIntent().getIntExtra("noid",-1);
            data = getIntent().getStringExtra("data");
            showMeetBack(msg, tittle);
        } else {
            showComfirmDialog(msg, tittle);
        }

    }


    private void showMeetBack(String msg, String tittle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialogStyle);
        builder.setMessage(msg);
        builder.setTitle(tittle);
        builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (noid != -1) {
                    NotificationManager manager = (NotificationManager) getSystemService
                            (Context.NOTIFICATION_SERVICE);
                    // Cancelling by this id removes the notification that led here before the
                    // meeting screen opens.
                    manager.cancel(noid);
                    Gson gson = new Gson();
                    // Gson maps the "data" JSON onto the bean; its name, id and zoom id become the
                    // extras passed to OverMeetActivity.
                    MeezoomBean.ObjectBean bean = gson.fromJson(data, MeezoomBean.ObjectBean.class);
                    Intent intent = new Intent(getApplicationContext(), OverMeetActivity.class);
                    intent.putExtra("zoomName", bean.getZoomname());
                    intent.putExtra("zoomId", bean.getId());
                    intent.putExtra("zoomNum", bean.getZoomid());
                    startActivity(intent);
                }
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // show builds another dialog from the builder's current state, so the setCancelable call
        // that follows still applies. Being non-cancelable, the dialog ignores back and outside
        // taps, so the user must choose a button.
        builder.create();
        builder.setCancelable(false);
        builder.show();
    }

    public void showComfirmDialog(String msg, String tittle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialogStyle);
        builder.setMessage(msg);
        builder.setTitle(tittle);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The token is read here as the request argument before clearToken below runs, so
                // the server logout still carries it. The callback only surfaces an error tip.
                mPresenter.loginout(SPUtil.getInstance().getToken().getToken(), new LoginView() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void onLoginResult(Object bean) {

                    }

                    @Override
                    public void onError(String msg) {
                        UIUtils.showTip(msg);
                    }
                });
                // Local session data is cleared right away without waiting for the logout
                // response, so the user reaches the login screen even if the request fails.
                SPUtil.getInstance().clearToken();
                SPUtil.getInstance().clearUser();
                FriendManager.getInstance().destroyFriend();
                startActivity(new Intent(DialogActivity.this, LoginActivity.class));
                finish();
            }
        });
        builder.create();
        builder.setCancelable(false);
        builder.show();
    }

}
