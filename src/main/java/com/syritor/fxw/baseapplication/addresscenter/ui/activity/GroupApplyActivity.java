/*
 * Shows a group's name and lets the user ask to join it. init reads the group id and name from the
 * launching intent, shows the name, and routes the back arrow and the join button to onClick. The
 * join button sends a join request for that id through GroupChatManager; success shows nothing and
 * failure shows the error text as a tip.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.UIUtils;

public class GroupApplyActivity extends BaseMvpActivity<Addresspresenter> implements View.OnClickListener {
    private String groupid;
    private String groupname;
    private ImageView imReturn;
    private TextView tvName;
    private LinearLayout mBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_apply;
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
        // Without extras both fields stay null, so the name view gets null text and the join
        // request is made with a null group id.
        if (getIntent().getExtras() != null) {
            groupid = getIntent().getStringExtra("INTENT_DATA");
            groupname = getIntent().getStringExtra("groupname");
        }
        mBtn = (LinearLayout) findViewById(R.id.personal_info_button);
        imReturn = (ImageView) findViewById(R.id.im_return);
        tvName = (TextView) findViewById(R.id.tv_name);
        imReturn.setOnClickListener(this);
        // Uses the same onClick as the back arrow, which tells the two views apart by id.
        mBtn.setOnClickListener(this::onClick);
        tvName.setText(groupname);
    }

    @Override
    public void onClick(View v) {
        //点击返回
        if (v.getId() == R.id.im_return) {
            finish();
        } else if (v.getId() == R.id.personal_info_button) {
            // The id passed here is the one read from the intent in init, so init must have run
            // first.
            GroupChatManager.getInstance().applyJoinGroup(groupid, "", new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    UIUtils.showTip(errMsg);
                }
            });
        }
    }
}
