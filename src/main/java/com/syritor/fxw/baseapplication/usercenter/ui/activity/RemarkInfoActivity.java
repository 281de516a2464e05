/*
 * Edits either the stored nickname or the stored signature, chosen by the "type" extra, which is
 * "nickname" or "signature". init fills the header, label, hint and text field from the user kept
 * in SPUtil and wires the buttons. The OK button checks the text and passes it to
 * Loginpresenter.updateInfo, copying the other profile fields from the stored user. The reply goes
 * to infoView, which writes the trimmed text back into the stored UserBean and closes the screen;
 * on a re-login message it clears the session and opens LoginActivity instead.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.InfoView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;

public class RemarkInfoActivity extends BaseMvpActivity<Loginpresenter> implements LoginView, View.OnClickListener {

    private TextView tvReturn, tvTopName, tvOK, tvTitle;
    private ImageView imDelete;
    private EditText etName;
    /**
     * Holds "nickname" or "signature", taken from the intent in init. It is read again in the OK
     * handler and in infoView's success callback, so the request and the local update follow the
     * same branch; any other value leaves the labels unset and makes OK send nothing.
     */
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remark_info;
    }

    @Override
    protected void injectComponent() {

    }

    @Override
    protected void init() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getStringExtra("type");
        }
        // The presenter receives this activity as its LoginView, but the update calls below pass
        // infoView explicitly, so replies to them land there and this class's own onLoginResult
        // stays empty.
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        tvReturn = findViewById(R.id.tv_return);
        tvTopName = findViewById(R.id.tv_top_name);
        tvOK = findViewById(R.id.tv_ok);
        tvTitle = findViewById(R.id.tv_title);
        imDelete = findViewById(R.id.im_delete);
        etName = findViewById(R.id.et_name);
        tvReturn.setOnClickListener(this::onClick);
        tvOK.setOnClickListener(this::onClick);
        imDelete.setOnClickListener(this::onClick);
        if (type.equals("nickname")) {
            tvTopName.setText("设置昵称");
            tvTitle.setText("昵称");
            etName.setHint("请输入昵称");
            etName.setText(SPUtil.getInstance().getUser().getUsername());
        } else if (type.equals("signature")) {
            tvTopName.setText("设置签名");
            tvTitle.setText("签名");
            etName.setHint("请输入签名");
            etName.setText(SPUtil.getInstance().getUser().getSignature());
        }
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
    }


    @Override
    public void onLoginResult(Object o) {

    }

    /**
     * Receives the result of updateInfo. It is a separate object because the activity implements
     * LoginView, not InfoView.
     */
    InfoView infoView = new InfoView() {


        @Override
        public void onError(String s) {
            // A message containing the re-login phrase means the session is no longer accepted, so
            // the token, user and friend data are dropped and the login screen replaces this one.
            // The tip below is still shown in that case too.
            if (s.contains("重新登录")) {
                SPUtil.getInstance().clearToken();
                SPUtil.getInstance().clearUser();
                FriendManager.getInstance().destroyFriend();
                startActivity(new Intent(RemarkInfoActivity.this, LoginActivity.class));
                finish();
            }
            UIUtils.showTip(s);

        }

        @Override
        public void onLoginResult(Object o) {
            UIUtils.showTip("更新成功");
            // The field is read again at reply time and trimmed the same way as the value that was
            // sent. The stored user therefore matches what the server received as long as the text
            // was not edited while the request was pending.
            if (type.equals("nickname")) {
                UserBean userBean = SPUtil.getInstance().getUser();
                userBean.setUsername(etName.getText().toString().trim());
                SPUtil.getInstance().putUser(userBean);
            } else if (type.equals("signature")) {
                UserBean userBean = SPUtil.getInstance().getUser();
                userBean.setSignature(etName.getText().toString().trim());
                SPUtil.getInstance().putUser(userBean);
            }
            finish();
        }

        @Override
        public void getIdentifierSuccess(Object o) {

        }

        @Override
        public void getUserSigSuccess(Object o) {

        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.im_delete:
                etName.setText("");
                break;
            case R.id.tv_ok:
                // The text is rejected when UIUtils.stringFilter1 returns something different from
                // it. Only text the filter leaves unchanged goes on to the length checks.
                if (!(UIUtils.stringFilter1(etName.getText().toString()).equals(etName.getText().toString()))) {
                    UIUtils.showTip("不能输入非法字符！");
                } else if (type.equals("nickname")) {
                    // Length is measured on the untrimmed text, but the trimmed text is sent: "
                    // ab" has length 4, passes the 1 to 10 range, and "ab" is sent. Sex, signature
                    // and uid come from the stored user, so only the nickname changes.
                    if (etName.getText().toString().length() > 0 && etName.getText().toString().length() <= 10) {
                        mPresenter.updateInfo(SPUtil.getInstance().getToken().getToken(), SPUtil.getInstance().getUser().getSex(),
                                SPUtil.getInstance().getUser().getSignature(), SPUtil.getInstance().getUser().getUid(), etName.getText().toString().trim(), infoView);
                    } else {
                        UIUtils.showTip("昵称不能为空且昵称最多显示10个字");
                    }
                } else if (type.equals("signature")) {
                    // Same scheme with a limit of 120 characters. Here the new text fills the
                    // signature position, and the stored username is passed unchanged.
                    if (etName.getText().toString().length() > 0 && etName.getText().toString().length() <= 120) {
                        mPresenter.updateInfo(SPUtil.getInstance().getToken().getToken(), SPUtil.getInstance().getUser().getSex(),
                                etName.getText().toString().trim(), SPUtil.getInstance().getUser().getUid(), SPUtil.getInstance().getUser().getUsername(), infoView);
                    } else {
                        UIUtils.showTip("签名不能为空且签名最多显示120个字");
                    }
                }

                break;
        }
    }
}
