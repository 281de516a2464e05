/*
 * Resets a forgotten password through a chain of Loginpresenter calls: send a code, log in with
 * the code to get a token, fetch the user with that token, then reset the password for that uid.
 * The later results all land in onLoginResult, which tells them apart by type and by the token
 * field. A UserBean means the user arrived, a null token means only the code was sent, and
 * anything else is read as the reset response JSON. Field checks in onClick run in a fixed order,
 * and back works regardless of the input.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.StringUtils;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.InfoView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.VerificateView;

/**
 * 忘记密码: 手机号收验证码, 以验证码登录取得令牌后设置新密码
 */
public class ForgetActivity extends BaseMvpActivity<Loginpresenter> implements View.OnClickListener, VerificateView, InfoView {

    private EditText etPhone, etCode, etNewPwd;
    /**
     * Null until the code login succeeds; onLoginResult uses it to tell the code-sent reply from
     * the reset reply.
     */
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void injectComponent() {

    }

    @Override
    protected void init() {
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        // Registers this activity for the reset result, which then arrives in onLoginResult as a
        // JSON string.
        mPresenter.setForgetPwdView(this);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etNewPwd = findViewById(R.id.et_new_pwd);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        findViewById(R.id.im_return).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before branching, because every branch except back needs a valid phone.
        String phone = etPhone.getText().toString().trim();
        String pwd = etNewPwd.getText().toString().trim();
        // Checked first, so back works with any input.
        if (v.getId() == R.id.im_return) {
            finish();
        } else if (!StringUtils.isPhone(phone)) {
            UIUtils.showTip("请输入正确的手机号");
        } else if (v.getId() == R.id.tv_get_code) {
            showLoading();
            // This activity gets the result, and with token still null it shows "验证码已发送".
            mPresenter.getVerification(phone, this);
        } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            UIUtils.showTip("请输入验证码");
        } else if (pwd.length() < 6 || pwd.length() > 18) {
            UIUtils.showTip("请输入6-18位新密码");
        } else {
            showLoading();
            // The code login reports to its own callback rather than to onLoginResult.
            mPresenter.VerificationLogin(phone, etCode.getText().toString().trim(), "", new LoginView() {
                @Override
                public void onLoginResult(Object params) {
                    // Stored before getInfo, so the following results see a non-null token.
                    token = ((TokenResponse) params).getToken();
                    mPresenter.getInfo(token, ForgetActivity.this);
                }

                @Override
                public void onError(String e) {
                    // Login errors go through the activity's own onError.
                    ForgetActivity.this.onError(e);
                }

                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }
            });
        }
    }

    @Override
    public void onLoginResult(Object params) {
        if (params instanceof UserBean) {
            // Resets for the uid just fetched, reading the new password from the field again and
            // sending the token.
            mPresenter.forgetPwd(String.valueOf(((UserBean) params).getUid()), etNewPwd.getText().toString().trim(), token);
        } else if (token == null) {
            hideLoading();
            UIUtils.showTip("验证码已发送");
        } else {
            hideLoading();
            // The reset reply is parsed as BaseBean; code 0 means success and anything else shows
            // the server's message.
            BaseBean bean = new Gson().fromJson((String) params, BaseBean.class);
            if (bean.getCode() == 0) {
                UIUtils.showTip("密码已重置，请登录");
                finish();
            } else {
                UIUtils.showTip(bean.getMsg());
            }
        }
    }

    @Override
    public void getUserSigSuccess(Object params) {

    }

    @Override
    public void getIdentifierSuccess(Object params) {

    }
}
