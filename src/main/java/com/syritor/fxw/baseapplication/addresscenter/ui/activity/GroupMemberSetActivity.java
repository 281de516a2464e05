/*
 * Lets the user pick a group member for one of two actions, chosen by the "type" extra: "0"
 * transfers group ownership and "1" sets or removes a member's management role. init reads the
 * member list, the group id and the mode from the launching intent, turns each SerializableMember
 * into a ContactInfoBean row for the ContactList, and then installs a long-press handler. A long
 * press opens a confirm dialog whose confirm button calls GroupChatManager. The result callback
 * either closes the screen or shows a failure tip. The presenter's error path also sends the user
 * to the login screen when the message asks for re-login.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.base.util.contact.view.ContactList;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSetActivity extends BaseMvpActivity<Addresspresenter> implements View.OnClickListener, AddressView {

    private ImageView imReturn;
    private TextView tvOk;
    private TextView tvTitle, reSearch;
    private ContactList mContactList;
    /**
     * Members passed in the "member" extra; when the intent has no extras this stays the empty
     * list, so no rows are built.
     */
    private List<SerializableMember> members = new ArrayList<>();
    /**
     * Rows handed to the ContactList, one per member, in the same order as members.
     */
    private List<ContactInfoBean> mDatas = new ArrayList<>();
    private List<ContactInfoBean> contactInfoBeans = new ArrayList<>();
    /**
     * Group id read from the "INTENT_DATA" extra and passed as the first argument to both
     * GroupChatManager calls.
     */
    private String chatid;
    /**
     * Mode string from the "type" extra; only "0" and "1" build rows, while the long-press dialog
     * treats every value other than "0" as the role mode.
     */
    private String type;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_constitute;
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
        // Extras are read only when present; otherwise members keeps its empty default and chatid
        // and type stay null.
        if (getIntent().getExtras() != null) {
            members = (List<SerializableMember>) getIntent().getSerializableExtra("member");
            chatid = getIntent().getStringExtra("INTENT_DATA");
            type = getIntent().getStringExtra("type");
        }
        mPresenter = new Addresspresenter(this, AddressRepositiry.newInstance(), this);

        imReturn = findViewById(R.id.im_return);
        tvOk = findViewById(R.id.tv_ok);
        tvTitle = findViewById(R.id.tv_title);
        reSearch = findViewById(R.id.re_search);
        // The search entry is hidden here and the confirm button two lines below, so the only
        // actions left are the back button and long presses on rows.
        reSearch.setVisibility(View.GONE);
        mContactList = findViewById(R.id.group_create_member_list);
        tvOk.setVisibility(View.GONE);

        if (type.equals("0")) {
            tvTitle.setText("选择新群主");
            // Owner mode installs no selection listener and makes every row enabled and
            // unselected; a new owner is picked only through a long press.
            mContactList.setSelectChangeListener(null);
            for (int i = 0; i < members.size(); i++) {
                ContactInfoBean contactInfoBean = new ContactInfoBean();
                contactInfoBean.setEnable(true);
                contactInfoBean.setSelected(false);
                contactInfoBean.setIdentifier(members.get(i).getIdentifier());
                contactInfoBean.setAccount(members.get(i).getAccount());
                contactInfoBean.setHead(members.get(i).getIconUrl());
                // A missing nick falls back to the identifier, e.g. nick null with identifier "u1"
                // gives the username "u1".
                contactInfoBean.setUsername(members.get(i).getNick() != null ? members.get(i).getNick() : members.get(i).getIdentifier());
                contactInfoBean.setPhone(members.get(i).getPhone());
                contactInfoBean.setMembertype(members.get(i).getMemberType());
                mDatas.add(contactInfoBean);
            }
        } else if (type.equals("1")) {
            tvTitle.setText("设置/取消管理员");
            // The listener ignores selection changes, so ticking a row sends nothing; the actual
            // change is made from the long-press dialog.
            mContactList.setSelectChangeListener(new ContactList.ContactSelectChangedListener() {
                @Override
                public void onSelectChanged(ContactInfoBean contact, boolean selected) {

                }
            });

            for (int i = 0; i < members.size(); i++) {
                ContactInfoBean contactInfoBean = new ContactInfoBean();
                // Members of type 300 start selected; the same member type later decides whether
                // the dialog offers removal or assignment.
                if (members.get(i).getMemberType() == 300) {
                    contactInfoBean.setSelected(true);
                } else {
                    contactInfoBean.setSelected(false);
                }
                contactInfoBean.setIdentifier(members.get(i).getIdentifier());
                contactInfoBean.setAccount(members.get(i).getAccount());
                contactInfoBean.setHead(members.get(i).getIconUrl());
                contactInfoBean.setUsername(members.get(i).getNick() != null ? members.get(i).getNick() : members.get(i).getIdentifier());
                contactInfoBean.setPhone(members.get(i).getPhone());
                contactInfoBean.setMembertype(members.get(i).getMemberType());
                mDatas.add(contactInfoBean);
            }
        }
        mContactList.setDatas(mDatas);

        mContactList.setLongClickListener(new ContactList.LongClickChangedListener() {
            @Override
            public void OnLongClick(final ContactInfoBean contact) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(GroupMemberSetActivity.this);
                // The confirm action is placed on the negative button and the cancel action on the
                // positive button, so their on-screen positions follow the dialog's negative and
                // positive slots.
                if (type.equals("0")) {
                    dialog.setTitle("转让群主");
                    dialog.setMessage("你确定设置" + contact.getUsername() + "为群主吗？");
                    dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // On success the screen closes. On error a tip is shown and the
                            // screen stays open.
                            GroupChatManager.getInstance().modifyGroupOwner(chatid, contact.getIdentifier(), new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    finish();
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    UIUtils.showTip("操作失败");
                                }
                            });
                        }
                    });

                    dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Title, message and request all follow the row's member type: type 300 gets
                    // the removal wording, any other type gets the assignment wording.
                    dialog.setTitle(contact.getMembertype() == 300 ? "取消管理员" : "设置管理员");
                    dialog.setMessage((contact.getMembertype() == 300 ? "你确定取消" : "你确定设置") + contact.getUsername() + "为管理员吗？");
                    dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The flag is false for a member of type 300 and true for any other
                            // type, matching the wording the dialog just showed.
                            GroupChatManager.getInstance().modifyMemberInfo(chatid, contact.getIdentifier(), contact.getMembertype() != 300, new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    UIUtils.showTip("操作成功");
                                    // Unlike the owner branch, success here shows a tip before
                                    // closing.
                                    finish();
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    // On failure the screen stays open and the rows are unchanged,
                                    // so the user can try again or pick another row.
                                    UIUtils.showTip("操作失败");
                                }
                            });
                        }
                    });

                    dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }

                dialog.create();
                dialog.show();
            }
        });

        imReturn.setOnClickListener(this);
        reSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image closes the screen; the hidden search view is also wired here but
        // matches no branch.
        if (v.getId() == R.id.im_return)
            finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onMeetResult(Object data) {
        // A presenter result is treated as a finished transfer: a success tip is shown and the
        // screen closes.
        UIUtils.showTip("转让成功");
        finish();
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // A message asking for re-login clears the stored token and user, tears down friend state,
        // opens LoginActivity and closes this screen; the message is shown as a tip in every case,
        // after super.onError has run.
        if (msg.contains("重新登录")) {
            SPUtil.getInstance().clearToken();
            SPUtil.getInstance().clearUser();
            FriendManager.getInstance().destroyFriend();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        UIUtils.showTip(msg);
    }
}
