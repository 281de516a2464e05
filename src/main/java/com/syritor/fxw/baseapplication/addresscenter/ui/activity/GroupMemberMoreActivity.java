/*
 * Shows the full member grid of the group held by GroupChatManager and drives the add-member and
 * delete-member flows from it. The GroupMemberControlAdapter calls back into addMemberControl or
 * delMemberControl. Each of these copies the current members into a SerializableMember list and
 * starts a picker activity with request code 1. onActivityResult then reads the picker's
 * Gson-encoded ContactInfoBean list. Result code 0 builds an add_group_member request sent through
 * the presenter's getImAgent, and result code 1 asks GroupChatManager to remove the chosen
 * members; both flows show a tip and finish this activity on success.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendApplyBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupMemberInfo;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.view.GroupMemberControlAdapter;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.view.GroupMemberControler;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.tencent.imsdk.TIMManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberMoreActivity extends BaseActivity implements GroupMemberControler {
    private ImageView imReturn;
    private TextView etSearch;
    private GridView groupMember;
    private GroupMemberControlAdapter mMemberAdapter;
    private List<ContactInfoBean> contactInfoBeans = new ArrayList<>();
    /**
     * The adapter shares this presenter, and this activity uses it for the add-member request. It
     * is built with this activity as both context and view.
     */
    private Addresspresenter mPresenter;
    /**
     * Passed to the adapter as its first constructor argument and never changed in this class.
     */
    private boolean ismore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_more);
        mPresenter = new Addresspresenter(this, AddressRepositiry.newInstance(), this);
        imReturn = findViewById(R.id.im_return);
        etSearch = findViewById(R.id.et_search);
        groupMember =  findViewById(R.id.group_members);
        mMemberAdapter = new GroupMemberControlAdapter(ismore, mPresenter);
        groupMember.setAdapter(mMemberAdapter);
        mMemberAdapter.setControler(this);
        // The adapter reads the member list straight from GroupChatManager, so this screen shows
        // whatever group is current there.
        mMemberAdapter.setDataSource(GroupChatManager.getInstance().getCurrentGroupMembers());
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen with no extras attached.
                startActivity(new Intent(GroupMemberMoreActivity.this, SearchGroupMemberActivity.class));
            }
        });
        imReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void addMemberControl() {
        // Every current member, the login user included, is copied into the list. The copy
        // includes account, profile and chat flags but no identifier or nick.
        List<SerializableMember> members = new ArrayList<>();
        for (int i = 0; i < GroupChatManager.getInstance().getCurrentGroupMembers().size(); i++) {
            SerializableMember member = new SerializableMember();
            member.setAccount(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount());
            member.setBirthday(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getBirthday());
            member.setFriend(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isFriend());
            member.setIconUrl(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getIconUrl());
            member.setJoinTime(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getJoinTime());
            member.setLocation(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getLocation());
            member.setMemberType(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getMemberType());
            member.setSignature(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getSignature());
            member.setTinyId(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getTinyId());
            member.setTopChat(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isTopChat());
            members.add(member);
        }
        // LabelConstituteActivity receives the member list together with "enable" set to false.
        // Its result comes back to onActivityResult under request code 1.
        startActivityForResult(new Intent(this, LabelConstituteActivity.class)
                .putExtra("member", (Serializable) members)
                .putExtra("enable", false), 1);
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }

    @Override
    public void delMemberControl() {
        List<SerializableMember> members = new ArrayList<>();
        for (int i = 0; i < GroupChatManager.getInstance().getCurrentGroupMembers().size(); i++) {
            // The login user is skipped, so they are never offered for removal.
            if (GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount().equals(TIMManager.getInstance().getLoginUser()))
                continue;
            // When the login user owns the group, every other member is listed. Otherwise only
            // members whose member type equals 200 are listed.
            if (GroupChatManager.getInstance().getCurrentChatInfo().getOwner().equals(TIMManager.getInstance().getLoginUser())) {
                SerializableMember member = new SerializableMember();
                member.setIdentifier(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount());
                member.setBirthday(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getBirthday());
                member.setFriend(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isFriend());
                member.setIconUrl(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getDetail().getTimUserProfile().getFaceUrl());
                member.setJoinTime(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getJoinTime());
                member.setLocation(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getLocation());
                member.setMemberType(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getMemberType());
                member.setSignature(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getSignature());
                member.setTinyId(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getTinyId());
                member.setTopChat(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isTopChat());
                // The nick prefers the friend remark, then a non-empty group name card, then the
                // profile nickname. For example, a null remark with a name card of "" yields the
                // profile nickname.
                member.setNick(FriendManager.getInstance().getFriendinfo(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount()).getRemark() != null ? FriendManager.getInstance().getFriendinfo(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount()).getRemark() :
                        (TextUtils.isEmpty(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getNameCard()) ? GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getDetail().getTimUserProfile().getNickName() : GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getNameCard()));
                member.setPhone(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getPhone());
                member.setAccount(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount());
                members.add(member);

            } else {
                if (GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getMemberType() == 200) {
                    SerializableMember member = new SerializableMember();
                    member.setIdentifier(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount());
                    member.setBirthday(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getBirthday());
                    member.setFriend(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isFriend());
                    member.setIconUrl(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getDetail().getTimUserProfile().getFaceUrl());
                    member.setJoinTime(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getJoinTime());
                    member.setLocation(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getLocation());
                    member.setMemberType(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getMemberType());
                    member.setSignature(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getSignature());
                    member.setTinyId(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getTinyId());
                    member.setTopChat(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isTopChat());
                    // Unlike the owner branch, this branch ignores the group name card and falls
                    // back from the remark directly to the profile nickname.
                    member.setNick(FriendManager.getInstance().getFriendinfo(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount()).getRemark() != null ? FriendManager.getInstance().getFriendinfo(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount()).getRemark() :
                            GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getDetail().getTimUserProfile().getNickName());
                    member.setPhone(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getPhone());
                    member.setAccount(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount());
                    members.add(member);
                }
            }
        }
        // Both pickers use request code 1, so onActivityResult tells them apart only by result
        // code.
        startActivityForResult(new Intent(this, GroupMemberDeleteActivity.class).putExtra("member", (Serializable) members), 1);
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }

    @Override
    public void detailMemberControl() {
    }

    @Override
    public void setHead() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 with extras is treated as an add selection. A back press in
        // GroupMemberDeleteActivity also returns 0, but with no intent, so it fails the data
        // check.
        if (resultCode == 0 && data != null && data.getExtras() != null) {
            String jsonInfo = data.getStringExtra("contactInfoBeans");
            Type type = new TypeToken<ArrayList<ContactInfoBean>>() {
            }.getType();
            // Decodes the JSON back into ContactInfoBean objects; the add request below uses only
            // their identifiers.
            contactInfoBeans = new Gson().fromJson(jsonInfo, type);
            List<GroupMemberInfo> groupMembersInfo = new ArrayList<>();
            if (contactInfoBeans.size() > 0) {
                // Builds
                // {"api":"v4/group_open_http_svc/add_group_member","data":{"GroupId":peer,"MemberList":[{"Member_Account":id},...]}}.
                // For example, two picked contacts give a MemberList of two objects.
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("api", "v4/group_open_http_svc/add_group_member");
                    JSONObject data1 = new JSONObject();
                    data1.put("GroupId", GroupChatManager.getInstance().getCurrentChatInfo().getPeer());
                    JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < contactInfoBeans.size(); j++) {
                        JSONObject memberObj = new JSONObject();
                        memberObj.put("Member_Account", contactInfoBeans.get(j).getIdentifier());
                        jsonArray.put(memberObj);
                    }
                    data1.put("MemberList", jsonArray);
                    jsonObj.put("data", data1);
                } catch (JSONException e) {
                    // A JSONException is only printed. The request below still goes out with
                    // whatever fields were put before the exception.
                    e.printStackTrace();
                }
                // Sends the JSON with the saved login token through the presenter. This inline
                // AddressView reacts only to a result, which shows the invite tip and closes the
                // screen; its loading and error callbacks are empty.
                mPresenter.getImAgent(SPUtil.getInstance().getToken().getToken(), jsonObj.toString(), new AddressView() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void onMeetResult(Object object) {
                        FriendApplyBean mfriend = new Gson().fromJson((String) object, FriendApplyBean.class);
                        UIUtils.showTip("邀请成功");
                        finish();
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            } else {
                // An empty selection sends nothing and only prompts the user to pick members.
                UIUtils.showTip("请选择成员");
            }
        } else if (resultCode == 1 && data != null && data.getExtras() != null) {
            // Result code 1 carries the members chosen in GroupMemberDeleteActivity, encoded the
            // same way as the add selection.
            String jsonInfo = data.getStringExtra("contactInfoBeans");
            Type type = new TypeToken<ArrayList<ContactInfoBean>>() {
            }.getType();
            contactInfoBeans = new Gson().fromJson(jsonInfo, type);
            // Removal is handed to GroupChatManager with the decoded beans. Success shows a tip
            // and closes this screen, while failure only shows a tip and keeps the screen open.
            GroupChatManager.getInstance().removeGroupMembers(contactInfoBeans, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    UIUtils.showTip("删除成功");
                    finish();
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    UIUtils.showTip("删除失败");
                }
            });
        }
    }
}
