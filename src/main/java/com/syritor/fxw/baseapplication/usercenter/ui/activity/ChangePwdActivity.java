/*
 * Runs the change-password screen, with alphanumeric fields for the current, new and repeated
 * password, each with show, clear and validity icons. Text watchers strip any character outside
 * a-z, A-Z and 0-9 and show a field's validity icon only for lengths 6 to 18. On submit, onClick
 * reads those icon visibilities as the validity state before it asks the presenter to update the
 * password. The activity is itself the PwdView for that request. Success calls loginout, clears
 * stored token, user and friend cache, logs out of the IM SDK and opens the login screen. An error
 * is always shown, and one kind of message also clears the local session.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.PwdView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePwdActivity extends BaseMvpActivity<Loginpresenter> implements PwdView,View.OnClickListener {

    /**
     * Eye-toggle state, one flag per field. Each starts false, so the first eye tap on a field
     * takes the else branch and switches that field to visible-password input.
     */
    private boolean pwdVisibility;
    private boolean pwd2Visibility;
    private boolean pwd3Visibility;
    private ImageView imReturn;
    private TextView tvOk;
    private EditText etPwd;
    private EditText etNewPwd;
    private EditText etRePwd;

    /**
     * The *Ok icons double as validity flags: the text watchers set them VISIBLE or GONE, and the
     * submit branch of onClick reads them back.
     */
    private ImageView imPwdEye;
    private ImageView imPwdDelete;
    private ImageView imPwdOk;
    private ImageView imNewPwdEye;
    private ImageView imNewPwdDelete;
    private ImageView imNewPwdOk;
    private ImageView imRePwdEye;
    private ImageView imRePwdDelete;
    private ImageView imRePwddOk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void injectComponent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // The presenter is built here, so any presenter call before init would hit a null
        // mPresenter.
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);

        imReturn = (ImageView) findViewById(R.id.im_return);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etRePwd = (EditText) findViewById(R.id.et_re_pwd);
        imPwdEye = (ImageView) findViewById(R.id.im_eye);
        imPwdDelete = (ImageView) findViewById(R.id.im_delete);
        imPwdOk = (ImageView) findViewById(R.id.im_ok);
        imNewPwdEye = (ImageView) findViewById(R.id.im_new_eye);
        imNewPwdDelete = (ImageView) findViewById(R.id.im_new_delete);
        imNewPwdOk = (ImageView) findViewById(R.id.im_new_ok);
        imRePwdEye = (ImageView) findViewById(R.id.im_re_eye);
        imRePwdDelete = (ImageView) findViewById(R.id.im_re_delete);
        imRePwddOk = (ImageView) findViewById(R.id.im_re_ok);


        // Only the return, submit, eye and delete views get taps; the Ok icons only show status.
        imReturn.setOnClickListener(this::onClick);
        tvOk.setOnClickListener(this::onClick);
        imPwdEye.setOnClickListener(this::onClick);
        imPwdDelete.setOnClickListener(this::onClick);
        imNewPwdEye.setOnClickListener(this::onClick);
        imNewPwdDelete.setOnClickListener(this::onClick);
        imRePwdEye.setOnClickListener(this::onClick);
        imRePwdDelete.setOnClickListener(this::onClick);


        // All three icons start hidden, so no field counts as valid until its watcher has seen
        // text of valid length.
        imPwdOk.setVisibility(View.GONE);
        imNewPwdOk.setVisibility(View.GONE);
        imRePwddOk.setVisibility(View.GONE);

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes every character outside a-z, A-Z and 0-9. For example, typing "ab c#12"
                // leaves "abc12", whose length of 5 keeps the icon hidden.
                String str = etPwd.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                str = m.replaceAll("").trim();

                // Writing the filtered text back fires this watcher again. The second pass finds
                // nothing to strip and skips setText, so the recursion ends after one level.
                // setText drops the old cursor position, so the cursor is moved to the end.
                if (!etPwd.getText().toString().equals(str)) {
                    etPwd.setText(str);
                    etPwd.setSelection(str.length());
                }
                // Length is checked on the filtered text and is inclusive at both ends: 6 and 18
                // characters pass, 5 and 19 do not.
                if (etPwd.getText().toString().length() >= 6 && etPwd.getText().toString().length() <= 18) {
                    imPwdOk.setVisibility(View.VISIBLE);
                } else {
                    imPwdOk.setVisibility(View.GONE);
                }
            }
        });

        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same filter and 6-to-18 rule as the current-password watcher; this one drives
                // imNewPwdOk, which the submit branch requires.
                String str = etNewPwd.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                str = m.replaceAll("").trim();

                if (!etNewPwd.getText().toString().equals(str)) {
                    etNewPwd.setText(str);
                    etNewPwd.setSelection(str.length());
                }
                if (etNewPwd.getText().toString().length() >= 6 && etNewPwd.getText().toString().length() <= 18) {
                    imNewPwdOk.setVisibility(View.VISIBLE);
                } else {
                    imNewPwdOk.setVisibility(View.GONE);
                }
            }
        });
        etRePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same filter and length rule again, driving imRePwddOk; submit does not read this
                // icon, because it relies on comEdt for the repeat field.
                String str = etRePwd.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                str = m.replaceAll("").trim();

                if (!etRePwd.getText().toString().equals(str)) {
                    etRePwd.setText(str);
                    etRePwd.setSelection(str.length());
                }
                if (etRePwd.getText().toString().length() >= 6 && etRePwd.getText().toString().length() <= 18) {
                    imRePwddOk.setVisibility(View.VISIBLE);
                } else {
                    imRePwddOk.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 比较新密码两次输入一致性
     */
    private boolean comEdt() {
        // Compares the trimmed new and repeated text exactly and case-sensitively. Two empty
        // fields also count as equal, so callers must check length separately.
        String str1 = etNewPwd.getText().toString().trim();
        String str2 = etRePwd.getText().toString().trim();
//注意equals返回的是一个boolean类型，而compareTo返回的是一个int类型
        if (str1.equals(str2)) {
            return true;

        } else {
            return false;
        }
    }

    @Override
    public void onLoginResult(Object o) {

        UIUtils.showTip("密码修改成功");

        // The token is read here, before clearToken below empties it, so these steps must stay in
        // this order. The callback only surfaces errors, and the local sign-out below runs without
        // depending on its result.
        mPresenter.loginout(SPUtil.getInstance().getToken().getToken(), new LoginView() {
            @Override
            public void onLoginResult(Object o) {

            }

            @Override
            public void onError(String s) {
                UIUtils.showTip(s);
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });

        // Local sign-out: the stored token, then the stored user, then the friend cache are
        // cleared.
        SPUtil.getInstance().clearToken();
        SPUtil.getInstance().clearUser();

        FriendManager.getInstance().destroyFriend();

        // The IM logout callbacks only write to the log; the move to the login screen below
        // happens whatever they report.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.i("123", s);
            }

            @Override
            public void onSuccess() {
                Log.i("123", "logout");
            }
        });


        // finish after launching login removes this screen, so the user cannot go back to it with
        // the old session.
        startActivity(new Intent(this, LoginActivity.class));

        finish();
    }

    @Override
    public void onError(String s) {
        // Base handling runs first. A message containing the phrase checked below then clears the
        // same local token, user and friend state as a successful change, without calling loginout
        // or the IM logout, and opens the login screen. The tip below is shown for every error,
        // including that one.
        super.onError(s);
        if (s.contains("重新登录")) {
            SPUtil.getInstance().clearToken();
            SPUtil.getInstance().clearUser();

            FriendManager.getInstance().destroyFriend();

            startActivity(new Intent(this, LoginActivity.class));

            finish();
        }
        UIUtils.showTip(s);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_return:
                finish();
                break;
            // Validity is read from the Ok icons, not recomputed: the current and new fields must
            // show theirs, and comEdt must find new and repeat equal. A match also makes the
            // repeat field valid, since it then holds the same filtered text. updatePwd takes the
            // new password first, then the current one, with this activity as the callback.
            case R.id.tv_ok:
                if (imPwdOk.getVisibility() == View.VISIBLE) {
                    if (imNewPwdOk.getVisibility() == View.VISIBLE) {
                        if (comEdt()) {
                            mPresenter.updatePwd(etNewPwd.getText().toString().trim(), etPwd.getText().toString().trim(), this);

                        } else {
                            UIUtils.showTip("请输入6到18位的密码并且两次密码要相同");
                        }
                    } else {
                        UIUtils.showTip("请输入6到18位的密码");
                    }
                } else {
                    UIUtils.showTip("请输入6到18位的密码");
                }
                break;


            // The flag and the icon are flipped together, so the icon always matches the input
            // type in use. The cursor is then put back at the end of the text.
            case R.id.im_eye://显示密码
                if (pwdVisibility) {
                    pwdVisibility = false;
                    imPwdEye.setImageResource(R.mipmap.im_eye_off);

                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPwd.setSelection(etPwd.getText().toString().length());
                } else {
                    pwdVisibility = true;
                    imPwdEye.setImageResource(R.mipmap.im_eye_on);

                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPwd.setSelection(etPwd.getText().toString().length());
                }
                break;
            // Clearing fires the watcher, which hides this field's Ok icon because a length of 0
            // is below 6; submit then shows the length tip.
            case R.id.im_delete://删除密码
                etPwd.setText("");
                break;
            case R.id.im_new_eye://显示密码
                if (pwd2Visibility) {
                    pwd2Visibility = false;
                    imNewPwdEye.setImageResource(R.mipmap.im_eye_off);

                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etNewPwd.setSelection(etNewPwd.getText().toString().length());
                } else {
                    pwd2Visibility = true;
                    imNewPwdEye.setImageResource(R.mipmap.im_eye_on);
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etNewPwd.setSelection(etNewPwd.getText().toString().length());
                }
                break;
            case R.id.im_new_delete://删除密码
                etNewPwd.setText("");
                break;
            // Same toggle as the other eye icons, for the repeat field, tracked by pwd3Visibility.
            case R.id.im_re_eye://显示密码
                if (pwd3Visibility) {
                    pwd3Visibility = false;
                    imRePwdEye.setImageResource(R.mipmap.im_eye_off);

                    etRePwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    pwd3Visibility = true;
                    imRePwdEye.setImageResource(R.mipmap.im_eye_on);

                    etRePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            // Clearing the repeat field hides its icon. Submit is still blocked, because comEdt
            // then compares the new password with an empty string.
            case R.id.im_re_delete://删除密码
                etRePwd.setText("");
                break;

        }
    }
}
