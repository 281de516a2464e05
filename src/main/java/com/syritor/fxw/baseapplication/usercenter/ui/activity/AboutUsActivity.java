/*
 * Runs the about screen. It shows the installed version code and passes that code to the
 * presenter's jugeClientVersion check, whose outcome lands in a hint text. Taps open agreement and
 * guide pages, the feedback screen, a customer-service call dialog or a manual upgrade check. init
 * creates the presenter, binds every view and wires each clickable view to onClick, which
 * dispatches on the view id. The Beta upgrade listener set in init only logs state changes and
 * writes nothing to the screen.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.ui.activity.PrivateWebView;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public class AboutUsActivity extends BaseMvpActivity<Loginpresenter> implements View.OnClickListener{

    /**
     * View references bound in init from activity_about_us; they are null until then, and every
     * clickable one among them shares onClick.
     */
    private LinearLayout linUseGuide;
    private LinearLayout linCustom;
    private LinearLayout linFeedback;
    private ImageView imReturn;
    private TextView tvService;
    private LinearLayout linVersion;
    private TextView tv_version;
    private TextView tv_privacy_service;
    private TextView tv_version_hint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    /**
     * Nothing is injected here; init builds the presenter by hand, so mPresenter stays null until
     * init runs.
     */
    @Override
    protected void injectComponent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Beta.upgradeStateListener = null;
        super.onDestroy();
    }

    @Override
    protected void init() {
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        linUseGuide = (LinearLayout) findViewById(R.id.lin_use_guide);
        linCustom = (LinearLayout) findViewById(R.id.lin_custom);
        linFeedback = (LinearLayout) findViewById(R.id.lin_feedback);
        imReturn = (ImageView) findViewById(R.id.im_return);
        tvService = (TextView) findViewById(R.id.tv_service);
        linVersion = (LinearLayout) findViewById(R.id.lin_version);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_privacy_service = (TextView) findViewById(R.id.tv_privacy_service);
        tv_version_hint = (TextView) findViewById(R.id.tv_version_hint);

        // Method references send every tap to one onClick, which tells the sources apart by view
        // id; a view not wired here never reaches it.
        imReturn.setOnClickListener(this::onClick);
        tvService.setOnClickListener(this::onClick);
        linFeedback.setOnClickListener(this::onClick);
        linUseGuide.setOnClickListener(this::onClick);
        linCustom.setOnClickListener(this::onClick);
        linVersion.setOnClickListener(this::onClick);
        tv_privacy_service.setOnClickListener(this::onClick);

        // Shows the same version code that is passed to jugeClientVersion below, so the label and
        // the check always use one value.
        tv_version.setText("版本号：" + UIUtils.getVerCode());
        // Beta.upgradeStateListener is a static field, so this assignment replaces any listener
        // set elsewhere; onDestroy clears it so it does not outlive this screen. The handlers
        // only log.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean b) {
                Logger.e("onUpgradeSuccess");
            }

            @Override
            public void onUpgradeFailed(boolean b) {
                Logger.e("onUpgradeFailed");
            }

            @Override
            public void onUpgrading(boolean b) {
                Logger.e("onUpgrading");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                Logger.e("onDownloadCompleted");
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                Logger.e("onUpgradeNoVersion");

            }
        };

        // The callback is a one-off LoginView rather than this activity, so the result only
        // touches tv_version_hint. A result with any content sets the up-to-date text, and an
        // error puts the error message itself in the hint. The loading callbacks are empty, so no
        // progress indicator appears during the check.
        mPresenter.jugeClientVersion(UIUtils.getVerCode(),0, new LoginView() {
            @Override
            public void onLoginResult(Object o) {
                tv_version_hint.setText("当前已经是最新版本");
            }

            @Override
            public void onError(String s) {
                tv_version_hint.setText(s);
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });
    }
    @Override
    public void onClick(View view) {
        // Each case handles one clicked view; an id with no case falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.im_return://返回
                finish();
                break;
            case R.id.tv_service://服务协议
                // All three document links reuse PrivateWebView and differ only in two extras: the
                // page title under "name" and the address under "url".
                startActivity(new Intent(this, PrivateWebView.class)
                        .putExtra("name", "服务协议")
                        .putExtra("url", "https://www.app.example/hyfrog-h5/serviceAgreement.html"));
                break;
            case R.id.lin_use_guide://使用指南
                startActivity(new Intent(this, PrivateWebView.class)
                        .putExtra("name", "使用指南")
                        .putExtra("url", "https://www.app.example/hyfrog-h5/useGuide.html"));
                break;
            case R.id.tv_privacy_service://隐私协议
                startActivity(new Intent(this, PrivateWebView.class)
                        .putExtra("name", "隐私协议")
                        .putExtra("url", "https://www.app.example/hyfrog-h5/privacyAgreement.html"));
                break;
            case R.id.lin_feedback://意见反馈
                startActivity(new Intent(this,MessageBoardActivity.class));
                break;
            case R.id.lin_custom://客服电话

                // The dialog only shows the service number; nothing is dialled until the positive
                // button is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("客服反馈");
                builder.setMessage("0000—12345678");
                builder.setPositiveButton(AboutUsActivity.this.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent phoneIntent = new Intent("android.intent.action.CALL",
                                Uri.parse("tel:000012345678"));
                        // CALL_PHONE is a runtime permission, so the direct-call intent starts
                        // only if it is already granted. Otherwise this handler requests it with
                        // request code 1 and returns without placing the call.
                        if (ActivityCompat.checkSelfPermission(AboutUsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(phoneIntent);
                        } else {
                            ActivityCompat.requestPermissions(AboutUsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }
                });
                // The negative button only closes the dialog and leaves the screen unchanged.
                builder.setNegativeButton(AboutUsActivity.this.getString(R.string.pickerview_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
                break;

            case R.id.lin_version://版本更新
                // Starts a manual upgrade check through Beta; unlike the version hint, this branch
                // writes nothing to any view.
                Beta.checkUpgrade(true, false);
                break;

        }
    }

}
