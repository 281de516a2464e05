/*
 * Collects a text message and any picked images and submits them through the login presenter's
 * feedback call. Submit is made unclickable on tap. It becomes clickable again when the input is
 * empty or when the presenter reports success or error, so one request is in flight at a time.
 * Success closes the screen with a thank-you tip, and every activity result is passed to the image
 * manager first.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.CommonTool;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.SelectImageManager;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:留言板块
 */
public class MessageBoardActivity extends BaseMvpActivity<Loginpresenter> implements LoginView {

    /**
     * Request code for a picked file; onActivityResult only shows the resolved path of that file
     * as a tip.
     */
    private static final int FILE_SELECT_CODE = 1;
    private ImageView mBack;
    private EditText mCompile;
    private TextView mCommit;
    /**
     * Created in initView, so initListener must run after it; it supplies the selected picture
     * paths that are read at submit time.
     */
    private SelectImageManager mImageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_board;
    }

    @Override
    protected void init() {
        // initView must come first, because it looks up the views and creates the presenter that
        // initListener's handlers use.
        initView();
        initListener();
    }

    private void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommit.setClickable(true);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before any check stops a second tap from sending a
                // duplicate request. Every exit path must restore it: here on empty input, and
                // later in onLoginResult or onError.
                mCommit.setClickable(false);
                // The check runs on the trimmed text, the same text that is sent below, so
                // whitespace-only input counts as empty.
                if (TextUtils.isEmpty(mCompile.getText().toString().trim())) {
                    mCommit.setClickable(true);
                    UIUtils.showTip(UIUtils.getString(R.string.anonymous_frog_seven));
                    return;
                }
                // Each selected path becomes a File; a null or empty selection leaves the list
                // empty and only the text is sent.
                List<File> files = new ArrayList<>();
                if (mImageManager.getSelectedPics() != null && mImageManager.getSelectedPics().size() > 0) {
                    for (int i = 0; i < mImageManager.getSelectedPics().size(); i++) {
                        files.add(new File(mImageManager.getSelectedPics().get(i)));
                    }
                }
                // The token and uid come from stored session data, and the uid is turned into a
                // string by concatenating it with an empty string.
                mPresenter.feedback(SPUtil.getInstance().getToken().getToken(), files,
                        SPUtil.getInstance().getUser().getUid() + "", mCompile.getText().toString().trim(), MessageBoardActivity.this);
            }

        });

        mCompile.addTextChangedListener(new TextWatcher() {
            // Holds the text as it stood before the edit, captured in beforeTextChanged, for the
            // length check in afterTextChanged.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mCompile.getSelectionStart();
                selectionEnd = mCompile.getSelectionEnd();
                // Once the previous text exceeds 300 characters, a tip is shown and the characters
                // past 300 are deleted. The text is then reset and the cursor restored.
                if (temp.length() > 300) {
                    UIUtils.showTip(UIUtils.getString(R.string.please_enter_your_feedback));
                    // delete(300, s.length()) keeps indices 0 to 299; for a 315-character text the
                    // last 15 characters are removed, wherever in the text the typing happened.
                    s.delete(300, s.length());
                    // The cursor start is saved before setText, which resets the selection, so the
                    // caret can be put back where it was.
                    int tempSelection = selectionStart;
                    mCompile.setText(s);
                    mCompile.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected void injectComponent() {
    }

    private void initView() {

        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);

        mBack = (ImageView) findViewById(R.id.tv_history_return);
        mCommit = (TextView) findViewById(R.id.tv_message_submit);
        mCompile = (EditText) findViewById(R.id.et_message_compile);
        mImageManager = new SelectImageManager(this, (GridView) findViewById(R.id.gv),6);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager sees every result before the switch below, so its own request codes are
        // handled whatever this activity's code is.
        mImageManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The resolved path is only shown; it is not added to the list of files
                    // uploaded on submit.
                    String path = CommonTool.getPathByUri(this, data.getData());
                    UIUtils.showTip(path);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginResult(Object bean) {
        // Called by the presenter after feedback succeeds; the screen closes and a tip confirms
        // the submission.
        mCommit.setClickable(true);
        finish();
        UIUtils.showTip("提交成功，感谢您的反馈");
    }

    @Override
    public void onError(String info) {
        // After the base handling, the error text is shown and submit is made clickable again so
        // the user can retry.
        super.onError(info);
        UIUtils.showTip(info);
        mCommit.setClickable(true);
    }
}
