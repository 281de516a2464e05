/*
 * Completes a phone-number login with a verification code, then signs the user into the IM service
 * through TIMManager before opening the next screen. init reads the number from the launching
 * intent and wires the code field, so a complete four-character entry starts the login. The
 * returned token is saved in SPUtil and drives a chain through infoView: user info, then
 * identifier, then user signature, with each step reading the saved token back. The signature step
 * hands off to onRecvUserSig, which logs into IM, registers an offline-push token and opens
 * SetPwdActivity or MainActivity. A 60-second CountDownTimer keeps the resend link disabled after
 * each resend request.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;
import com.syritor.fxw.baseapplication.usercenter.bean.response.UserSign;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.InfoView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.VerificateView;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tuo.customview.VerificationCodeView;
import com.umeng.message.PushAgent;

import java.util.Locale;

/**
 * 验证码输入页面
 */
public class VerificationInputActivity extends BaseMvpActivity<Loginpresenter> implements LoginView, View.OnClickListener {

    private ImageView imReturn;
    private TextView tvHint, tvReSend;
    private VerificationCodeView etKet;
    private String mobile;

    /**
     * Set by getIdentifierSuccess and read later by getUserSigSuccess. infoView only requests the
     * signature after this field is stored, so the identifier request always completes first.
     */
    UserSign userSign;
    /**
     * Callbacks for the chain that follows the token. Each success stores its result or starts the
     * next request with this same object as the callback, and each failure goes to the activity's
     * onError so the user sees a tip.
     */
    InfoView infoView = new InfoView() {
        @Override
        public void onLoginResult(Object result) {
            // The user bean is stored first because the next request reads the uid back out of
            // SPUtil.
            SPUtil.getInstance().putUser((UserBean) result);
            mPresenter.getIdentifier(SPUtil.getInstance().getToken().getToken(), SPUtil.getInstance().getUser().getUid(), infoView);
        }

        @Override
        public void getUserSigSuccess(Object o) {
            UserSign sign = (UserSign) o;
            // The identifier comes from the object stored in the earlier step; this response
            // supplies only the signature.
            onRecvUserSig(userSign.getIdentifier(), sign.getUserSig());
        }

        @Override
        public void getIdentifierSuccess(Object o) {
            userSign = (UserSign) o;
            mPresenter.getUserSig(SPUtil.getInstance().getToken().getToken(), infoView);
        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onError(String message) {
            VerificationInputActivity.this.onError(message);
        }
    };


    /**
     * Callback for the resend request. Every method is empty, so neither its result nor an error
     * changes the screen, and the countdown runs either way.
     */
    VerificateView verificateView = new VerificateView() {
        @Override
        public void onLoginResult(Object result) {

        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onError(String message) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void injectComponent() {

    }


    @Override
    protected void init() {
        // The number arrives as the "mobile" intent extra; if there are no extras, mobile stays
        // null and finish() is called.
        if (getIntent().getExtras() != null) {
            mobile = getIntent().getStringExtra("mobile");
        }
        if (mobile == null || mobile.isEmpty()) {
            finish();
        }
        // The activity is both the presenter's view and the LoginView that receives the code-login
        // result in onLoginResult.
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        imReturn = findViewById(R.id.im_return);
        tvHint = findViewById(R.id.tv_hint);
        tvReSend = findViewById(R.id.tv_resend);
        etKet = findViewById(R.id.et_ket);

        etKet.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The request is sent only when the entry is exactly four characters after
                // trimming. The push registration id is sent along with the number and the code.
                if (etKet.getInputContent().trim().length() == 4) {
                    // The loading state started here is ended in onRecvUserSig, after the IM login
                    // succeeds, or in onError when a step of the chain fails.
                    showLoading();
                    mPresenter.VerificationLogin(mobile, etKet.getInputContent().trim(), PushAgent.getInstance(VerificationInputActivity.this).getRegistrationId(), VerificationInputActivity.this);
                }
            }

            @Override
            public void deleteContent() {

            }
        });


        // The number follows the +86 prefix directly, with no separator.
        tvHint.setText("我们已向+" + "86" + mobile + "发送了一个4位验证码");
        tvReSend.setOnClickListener(this::onClick);
        imReturn.setOnClickListener(this::onClick);

    }

    /**
     * @param identifier 用户名
     * @param userSig    用户登录凭证
     */
    private void onRecvUserSig(String identifier, String userSig) {
        // On failure the SDK's description is shown through onError. On success, offline push is
        // enabled, a push token is registered and the next screen opens.
        TIMManager.getInstance().login(
                identifier,
                userSig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        //错误码 code 和错误描述 desc，可用于定位请求失败原因
                        //错误码 code 含义请参见错误码表
                        Log.d("123", "login failed. code: " + code + " errmsg: " + desc);
                        VerificationInputActivity.this.onError(desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("123", "login succ");
                        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                        //开启离线推送
                        settings.setEnabled(true);
                        TIMManager.getInstance().setOfflinePushSettings(settings);


                        // 按手机厂商选择离线推送证书
                        TIMOfflinePushToken tokenParam;
                        // The push token type depends on the device. The first two branches match
                        // substrings of the lower-cased manufacturer name, and the third asks
                        // MzSystemUtils. Each branch reads the id saved under "regId", or an empty
                        // string if none is saved. Lower-casing with Locale.ENGLISH keeps the
                        // match independent of the device language.
                        String manufacturer = android.os.Build.MANUFACTURER;
                        if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
                            tokenParam = new TIMOfflinePushToken(5720,(String) SPUtil.getInstance().get(UIUtils.getContext(), "regId", ""));
                        } else if (manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")) {
                            tokenParam = new TIMOfflinePushToken(5726, (String) SPUtil.getInstance().get(UIUtils.getContext(), "regId", ""));
                        } else if (MzSystemUtils.isBrandMeizu(VerificationInputActivity.this)) {
                            tokenParam = new TIMOfflinePushToken(5730, (String) SPUtil.getInstance().get(UIUtils.getContext(), "regId", ""));
                        } else {
                            // Any other device registers a token with type 0 and no value.
                            tokenParam = new TIMOfflinePushToken(0,null);
                        }
                        // The registration result is only logged, and the screen change below does
                        // not wait for it.
                        TIMManager.getInstance().setOfflinePushToken(tokenParam, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                Log.d("123", s);
                            }

                            @Override
                            public void onSuccess() {
                                Log.d("123", "Push succ");
                            }
                        });


                        hideLoading();
                        // A first-registration flag of 1 in the saved token leads to password
                        // setup; any other value goes to the main screen. Both paths finish this
                        // activity, so Back does not return to code entry.
                        if (SPUtil.getInstance().getToken().getFirstRegiset() == 1) { //是否第一次登录
                            startActivity(new Intent(VerificationInputActivity.this, SetPwdActivity.class));
                            VerificationInputActivity.this.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
                            finish();
                        } else {
                            startActivity(new Intent(VerificationInputActivity.this, MainActivity.class));
                            VerificationInputActivity.this.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
                            finish();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_resend:
                mPresenter.getVerification(mobile, verificateView);
                // The link stays disabled until the timer's onFinish re-enables it.
                tvReSend.setEnabled(false);
                timer.start();
                break;
            case R.id.im_return:
                finish();
                break;
        }
    }

    @Override
    public void onLoginResult(Object result) {
        // The token must be stored before the calls below, which read it back from SPUtil.
        SPUtil.getInstance().putToken((TokenResponse) result);
        Log.i("123", "token received");
        mPresenter.getInfo(SPUtil.getInstance().getToken().getToken(), infoView);
        // Reports the device serial and a "model:release" string with a 0 flag. Its callback is
        // empty, so the outcome never affects the login chain, which continues through getInfo.
        mPresenter.loginfo(SPUtil.getInstance().getToken().getToken(), android.os.Build.SERIAL, android.os.Build.MODEL + ":" + android.os.Build.VERSION.RELEASE, 0, new LoginView() {
            @Override
            public void onLoginResult(Object result) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void onError(String message) {

            }
        });

    }

    @Override
    public void onError(String message) {
        super.onError(message);
        UIUtils.showTip(message);
    }

    /**
     * Counts down 60 seconds in one-second ticks. Each tick shows the whole seconds left, using
     * integer division: 42500 ms displays as 42s.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvReSend.setTextColor(Color.parseColor("#8A8A8A"));
            tvReSend.setText("重发验证码" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvReSend.setEnabled(true);
            tvReSend.setText("重发验证码");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_input;
    }

}
