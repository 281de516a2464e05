/*
 * Edits either the group's name or the user's own name card in the current group, chosen by the
 * integer "type" extra. onCreate prefills the field from GroupChatManager's current chat info or
 * self group info. The OK button then checks the trimmed text and hands it to GroupInfoPresenter.
 * The presenter reports back through the GroupEditView callbacks, which show a tip and close the
 * screen.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.presenter.GroupInfoPresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.GroupEditView;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.util.UIUtils;

public class GroupNameEditActivity extends BaseActivity implements GroupEditView {


    private GroupInfoPresenter mPresenter;
    private TextView tvReturn, tvOk, tvHint, tvTopName, tvTitle;
    private EditText etName;
    private ImageView imDelete;
    private int type;  //0 修改群名 1 修改群昵称


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            // Defaults to 0, the group-name mode, when the extra is absent; any value other than 0
            // selects the name-card mode, not only 1.
            type = getIntent().getIntExtra("type", 0);
        }
        setContentView(R.layout.activity_group_name_edit);
        mPresenter = new GroupInfoPresenter(this);

        tvReturn = findViewById(R.id.tv_return);
        etName = findViewById(R.id.et_name);
        tvOk = findViewById(R.id.tv_ok);
        tvHint = findViewById(R.id.tv_hint);
        tvTopName = findViewById(R.id.tv_top_name);
        tvTitle = findViewById(R.id.tv_title);
        imDelete = findViewById(R.id.im_delete);


        if (type == 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTopName.setText("修改群名称");
            tvHint.setVisibility(View.INVISIBLE);
            // The field is filled only when a current value exists; otherwise it starts empty and
            // OK rejects it until the user types something.
            if (GroupChatManager.getInstance().getCurrentChatInfo().getGroupName() != null)
                etName.setText(GroupChatManager.getInstance().getCurrentChatInfo().getGroupName());
        } else {

            tvHint.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.INVISIBLE);
            tvTopName.setText("修改我在本群里的昵称");
            if (GroupChatManager.getInstance().getSelfGroupInfo().getNameCard() != null)
                etName.setText(GroupChatManager.getInstance().getSelfGroupInfo().getNameCard());

        }

        imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etName.setText("");
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inner if/else returns in both branches, so blank input always stops here
                // with a tip for the current mode; e.g. "   " trims to empty and is rejected.
                if (TextUtils.isEmpty(etName.getText().toString().trim()))
                    if (type == 0) {
                        UIUtils.showTip("请输入群名称");
                        return;
                    } else {
                        UIUtils.showTip("请输入你的群昵称");
                        return;
                    }

                // Length counts UTF-16 chars of the trimmed text, so 15 is the most accepted; a
                // 16-char entry only shows a tip and is not sent.
                if (etName.getText().toString().trim().length() > 15) {
                    if (type == 0)
                        UIUtils.showTip("群名称最多15个字");
                    else
                        UIUtils.showTip("群昵称最多15个字");
                    return;
                }

                // The same trimmed text is sent, so leading and trailing spaces never reach the
                // presenter, e.g. " Team A " is saved as "Team A".
                if (type == 0)
                    mPresenter.modifyGroupName(etName.getText().toString().trim());
                else
                    mPresenter.modifyGroupNickname(etName.getText().toString().trim());
            }
        });

        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onGroupInfoModified(String groupId, int opType) {

        // 1: group name modified, 2: group notice modified
        switch (opType) {
            // Both known group codes show their own success tip and close the screen; any other
            // code is ignored and the screen stays open.
            case 1:
                UIUtils.showTip(getResources().getString(R.string.modify_group_name_success));
                finish();
                break;
            case 2:
                UIUtils.showTip(getResources().getString(R.string.modify_group_notice_success));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMemberInfoModified(String groupId, int opType) {
        // 17: member name card modified
        if (opType == 17) {
            // Other member codes fall through with no tip, leaving the screen open.
            UIUtils.showTip(getResources().getString(R.string.modify_nickname_success));
            finish();
        }
    }

    @Override
    public void onError(String msg) {
        // Every error closes the screen after the tip, so the typed text is lost and the user must
        // reopen the screen to retry.
        UIUtils.showTip(msg);
        finish();
    }
}
