/*
 * Lets the user pick friends and create a group chat with them. init puts the current user at
 * index 0 of mMembers and fills the ContactList from the friend list held by FriendManager. Its
 * listener keeps mMembers and the confirm button's background in step with each tick. A friend
 * chosen on SearchMemberActivity comes back through onActivityResult and is added to mMembers
 * once. Confirm runs CreateGroup, which names the group from the members and creates it through
 * GroupChatManager; on success it dispatches a start-chat request for the new group and closes the
 * screen.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatInfo;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupMemberInfo;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.UIKitRequest;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.UIKitRequestDispatcher;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.base.util.contact.view.ContactList;
import com.syritor.fxw.baseapplication.messagecenter.chat.model.SessionInfo;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群聊
 */

public class GroupConstituteActivity extends BaseMvpActivity<Addresspresenter> implements AddressView, View.OnClickListener {
    private ImageView imReturn;
    private TextView tvOk, tvHint, reSearch;
    /**
     * Set while a create request is pending; cleared only on failure, since success closes the
     * screen.
     */
    private boolean creating;

    private ContactList mContactList;
    private LinearLayout linChoiceGroup;
    /**
     * Index 0 holds the current user, added in init; chosen friends follow it, so a size of 1
     * means no friend is chosen.
     */
    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<>();
    private ArrayList<FriendListBean.PageBean.ListBean> listBeans = new ArrayList<>();
    private List<ContactInfoBean> mDatas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_constitute;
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
        imReturn = (ImageView) findViewById(R.id.im_return);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        reSearch = (TextView) findViewById(R.id.re_search);
        mContactList = (ContactList) findViewById(R.id.group_create_member_list);
        linChoiceGroup = (LinearLayout) findViewById(R.id.lin_chioce_group);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvHint.setVisibility(View.GONE);
        tvOk.setBackgroundResource(R.drawable.btn_false_acd4ff);
        mContactList.setSelectChangeListener(new ContactList.ContactSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactInfoBean detail, boolean selected) {
                //在这里记录选中的信息
                if (selected) {
                    // A null uid, phone or head becomes the text "null" through the + ""
                    // concatenation, for example a null phone is stored as "null".
                    GroupMemberInfo info = new GroupMemberInfo();
                    info.setAccount(detail.getIdentifier());
                    info.setNick(detail.getUsername());
                    info.setUid(detail.getUid() + "");
                    info.setPhone(detail.getPhone() + "");
                    info.setIconUrl(detail.getHead() + "");
                    mMembers.add(info);
                } else {
                    for (int i = 0; i < mMembers.size(); i++) {
                        if (mMembers.get(i).getAccount().equals(detail.getIdentifier())) {
                            mMembers.remove(i);
                        }
                    }
                }
                if (mMembers.size() > 0) {
                    tvOk.setBackgroundResource(R.drawable.gradient_096dd7_3695f1);
                } else tvOk.setBackgroundResource(R.drawable.btn_false_acd4ff);
            }
        });
        // The current user goes in at index 0 before any row can be ticked; CreateGroup relies on
        // this slot for the name prefix and the size check.
        GroupMemberInfo info = new GroupMemberInfo();
        info.setAccount(TIMManager.getInstance().getLoginUser());
        info.setNick(SPUtil.getInstance().getUser().getUsername());
        info.setUid(SPUtil.getInstance().getUser().getUid() + "");
        info.setPhone(SPUtil.getInstance().getUser().getPhone() + "");
        info.setIconUrl(SPUtil.getInstance().getUser().getHead() + "");
        mMembers.add(0, info);

        // Reads the friend list held by FriendManager; the cast throws ClassCastException if that
        // list is some other List type.
        listBeans = (ArrayList<FriendListBean.PageBean.ListBean>) FriendManager.getInstance().getmFrindInfoMembers();
        if (listBeans != null && listBeans.size() > 0) {
            mContactList.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
            for (int i = 0; i < listBeans.size(); i++) {
                ContactInfoBean bean = new ContactInfoBean();
                bean.setHead(listBeans.get(i).getImage());
                bean.setIdentifier(listBeans.get(i).getIdentifier());
                bean.setPhone(listBeans.get(i).getPhone());
                bean.setUid(listBeans.get(i).getUid());
                bean.setUsername(listBeans.get(i).getNick());
                bean.setEnable(true);
                bean.setSelected(false);
                mDatas.add(bean);
            }
            mContactList.setDatas(mDatas);
        } else {
            // With no friends the hint replaces the list, and only search or the group picker can
            // add members.
            tvHint.setVisibility(View.VISIBLE);
            mContactList.setVisibility(View.GONE);
        }

        tvOk.setOnClickListener(this);
        imReturn.setOnClickListener(this);
        linChoiceGroup.setOnClickListener(this);
        reSearch.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.im_return) {
            finish();
        } else if (id == R.id.tv_ok) {
            //保存群聊
            CreateGroup();
        } else if (id == R.id.lin_chioce_group) {
            // Opens the group picker and closes this screen, so going back from there does not
            // return here.
            startActivity(new Intent(GroupConstituteActivity.this, ChoiceGroupActivity.class));
            finish();
        } else if (id == R.id.re_search) {
            Intent intent = new Intent(GroupConstituteActivity.this, SearchMemberActivity.class).putExtra("type", 1);
            // Passes type 1 and request code 1; the picked friend comes back in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    private void CreateGroup() {
        // Stops a second tap from creating a second group while the first request is pending.
        if (creating) {  //防止创建两个群
            return;
        }
        if (mMembers.size() == 1) {
            UIUtils.showTip("请选择好友");
            return;
        }
        final GroupChatInfo info = new GroupChatInfo();
        // The name starts with the user's own name and appends each chosen friend's nick after the
        // "、" separator, starting at index 1 to skip the user.
        String groupName = SPUtil.getInstance().getUser().getUsername();
        for (int i = 1; i < mMembers.size(); i++) {
            groupName += "、" + mMembers.get(i).getNick();
        }
        // Names over 10 characters keep their first 7 and gain "...", so a 12-character name
        // becomes 7 characters plus three dots, 10 in all.
        if (groupName.length() > 10) {
            groupName = groupName.substring(0, 7) + "...";
        }
        info.setChatName(groupName);
        info.setGroupName(groupName);
        info.setMemberDetails(mMembers);
        // Every group created here gets type "ChatRoom", join type 2, the fixed notice text and a
        // member count of 500.
        info.setGroupType("ChatRoom");
        info.setJoinType(2);
        info.setNotice("群通知");
        info.setMemberCount(500);
        creating = true;
        // Copied to a final local so the anonymous callback can read it.
        final String finalGroupName = groupName;
        GroupChatManager.getInstance().createGroupChat(info, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The success data is cast to MessageInfo; its peer becomes the session's peer and
                // the message its last message.
                MessageInfo messageInfo = (MessageInfo) data;
                SessionInfo sessionInfo = new SessionInfo();
                sessionInfo.setGroup(true);
                sessionInfo.setTitle(finalGroupName);
                sessionInfo.setPeer(messageInfo.getPeer());
                sessionInfo.setLastMessage(messageInfo);

                UIKitRequest request = new UIKitRequest();
                request.setModel("model_session");
                request.setAction("start_chat");
                request.setRequest(sessionInfo);
                // Sent as a model_session / start_chat request carrying the new session; this
                // screen closes right after.
                UIKitRequestDispatcher.getInstance().dispatchRequest(request);
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Clearing the flag lets the user tap confirm again.
                creating = false;
                UIUtils.showTip("createGroupChat fail:" + errCode + "=" + errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked member is read only when the result code is RESULT_CANCELED and data is
        // present; any other result is ignored.
        if (resultCode == RESULT_CANCELED) {
            if (data != null) {
                // The "member" extra is a JSON string of one friend list entry, parsed with Gson.
                FriendListBean.PageBean.ListBean member = new Gson().fromJson(data.getStringExtra("member"), FriendListBean.PageBean.ListBean.class);
                GroupMemberInfo info = new GroupMemberInfo();
                info.setAccount(member.getIdentifier());
                info.setNick(member.getNick());
                info.setUid(member.getUid());
                info.setPhone(member.getPhone());
                info.setIconUrl(member.getImage());
                boolean isCont = false;
                // Adds the member only if no entry already has the same account, so picking one
                // friend twice keeps a single entry.
                for (int i = 0; i < mMembers.size(); i++) {
                    if (mMembers.get(i).getAccount().equals(member.getIdentifier())) {
                        isCont = true;
                        break;
                    }
                }
                if (!isCont) {
                    mMembers.add(info);
                }
                // Asks the list to mark the row for this account, whether or not the member was
                // new.
                mContactList.setPosition(info.getAccount());
            }
        }

    }

    @Override
    public void onMeetResult(Object o) {

    }
}
