/*
 * Filters a list of group members by typed text and opens a member's profile on tap. The member
 * list comes from one of two sources. If the "member" extra is present, its entries are converted
 * into GroupMemberInfo; otherwise the current group's members are taken from GroupChatManager.
 * Each text change reruns getLikeFrindInfoMembers and swaps the adapter's list. A tap opens
 * FreiendInfoActivity, either directly or after a permission or friendship check that depends on
 * the group's lookinfo setting.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupMemberInfo;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.FriendView;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.AddressGroupMemberAdapter;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupMemberActivity extends BaseActivity {
    private RecyclerView myRecyclerView;
    private TextView tvReturn, tvHint;
    private EditText etSearch;
    private AddressGroupMemberAdapter addressMemberAdapter;
    /**
     * The full member set the filter searches; it is filled once in onCreate.
     */
    private List<GroupMemberInfo> list = new ArrayList<>();
    /**
     * Non-empty only when the screen is launched with the "member" extra; its size also chooses
     * which fields the filter compares.
     */
    private List<SerializableMember> members = new ArrayList<>();
    private int type;
    private Addresspresenter addresspresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, members stays as the empty list, so the group branch below is taken.
        if (getIntent().getExtras() != null) {
            members = (List<SerializableMember>) getIntent().getSerializableExtra("member");
        }
        setContentView(R.layout.activity_search_member);
        tvReturn = findViewById(R.id.tv_return);
        tvHint = findViewById(R.id.tv_hint);
        etSearch = findViewById(R.id.et_search);

        myRecyclerView = findViewById(R.id.my_recy_view);
        myRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        tvHint.setVisibility(View.GONE);
         addresspresenter = new Addresspresenter(SearchGroupMemberActivity.this, AddressRepositiry.newInstance(), SearchGroupMemberActivity.this);
        // Each SerializableMember is copied field by field; the nick fills both the name card and
        // the nick.
        if (members.size()>0){//从单聊创建群聊过来的
            for (int i = 0; i < members.size(); i++) {
                GroupMemberInfo info = new GroupMemberInfo();
                info.setNameCard(members.get(i).getNick());
                info.setPhone(members.get(i).getPhone());
                info.setNick(members.get(i).getNick());
                info.setIconUrl(members.get(i).getIconUrl());
                info.setAccount(members.get(i).getIdentifier());
                list.add(info);
            }
        }else {//查看群成员信息
            // Clears the list and then copies the current group's members into it, so list holds
            // its own entries.
            list.clear();
            list.addAll(GroupChatManager.getInstance().getCurrentGroupMembers());
        }

        addressMemberAdapter = new AddressGroupMemberAdapter(this, list, new AddressGroupMemberAdapter.Callback() {
            @Override
            public void SessionBackClick(GroupMemberInfo member) {
                // When lookinfo is "2", profile viewing is restricted: members of type 300 or
                // higher open the profile directly, and anyone else needs a successful isFriend
                // check. Any other value opens the profile directly.
                if (GroupChatManager.getInstance().getCurrentChatInfo().getLookinfo().equals("2")) {//不可查看,判断是否群主和管理员
                    if (GroupChatManager.getInstance().getSelfGroupInfo().getMemberType()>=300) {//是管理员或群主
                        // The uid is passed as an int parsed from the member's uid string, or 0
                        // when the member has none.
                        startActivity(new Intent(SearchGroupMemberActivity.this, FreiendInfoActivity.class).putExtra("INTENT_DATA", member.getAccount()).putExtra("uid",member.getUid() != null ? Integer.parseInt(member.getUid()) : 0));
                    } else {//判断是否是好友
                        addresspresenter.isFriend(SPUtil.getInstance().getToken().getToken(), member.getAccount(), new FriendView() {
                            @Override
                            public void onMeetResult(Object data) {
                                startActivity(new Intent(SearchGroupMemberActivity.this, FreiendInfoActivity.class).putExtra("INTENT_DATA", member.getAccount()).putExtra("uid",member.getUid() != null ? Integer.parseInt(member.getUid()) : 0));
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // An error whose text contains the re-login phrase clears the
                                // stored token, the user and the friend cache, then goes to
                                // LoginActivity. The "not a friend" tip is shown for every error,
                                // including this one.
                                if (errorMsg.contains("重新登录")) {
                                    SPUtil.getInstance().clearToken();
                                    SPUtil.getInstance().clearUser();
                                    FriendManager.getInstance().destroyFriend();
                                    startActivity(new Intent(SearchGroupMemberActivity.this, LoginActivity.class));
                                    finish();
                                }
                                UIUtils.showTip("你还不是他的好友");
                            }

                            @Override
                            public void showLoading() {

                            }

                            @Override
                            public void hideLoading() {

                            }
                        });
                    }
                } else {
                    startActivity(new Intent(SearchGroupMemberActivity.this, FreiendInfoActivity.class).putExtra("INTENT_DATA", member.getAccount()).putExtra("uid",member.getUid() != null ? Integer.parseInt(member.getUid()) : 0));
                }

            }
        });
        myRecyclerView.setAdapter(addressMemberAdapter);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the trimmed text, so an empty or all-space box
                // restores the full list.
                List<GroupMemberInfo> mList = getLikeFrindInfoMembers(etSearch.getText().toString().trim());
                // For example, typing "zz" with no matching member gives an empty result, which
                // hides the list and shows the hint.
                if (mList.size() > 0) {
                    myRecyclerView.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                    myRecyclerView.setVisibility(View.GONE);
                }
                // The cast works because the filter returns either list or a new ArrayList.
                addressMemberAdapter.updateListView((ArrayList<GroupMemberInfo>) mList);

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Case-sensitive substring match on the filter text. For chat-created members only the nick is
     * checked. For group members the profile nickname, the name card and the remark are checked,
     * and a member is added once if any of them matches. For example, the filter "an" keeps a
     * member whose nick is "Dan". An empty or null filter returns list itself, not a copy.
     */
    public List<GroupMemberInfo> getLikeFrindInfoMembers(String filter) {
        List<GroupMemberInfo> mList = new ArrayList<>();
        if (filter == null || TextUtils.isEmpty(filter)) {
            return list;
        } else {
            for (int i = 0; i < list.size(); i++) {
                 if (members.size()>0) {
                    if (list.get(i).getNick() != null&& list.get(i).getNick().contains(filter)) {
                        mList.add(list.get(i));}
                } else {
                    // The profile nickname is reached through getDetail().getTimUserProfile(), so
                    // this branch expects each group member to carry that detail.
                    if ((list.get(i).getDetail().getTimUserProfile().getNickName() != null&& list.get(i).getDetail().getTimUserProfile().getNickName().contains(filter))
                            || (list.get(i).getNameCard() != null&& list.get(i).getNameCard().contains(filter))
                            || (list.get(i).getRemark() != null&& list.get(i).getRemark().contains(filter))) {
                        mList.add(list.get(i));
                    }
                }
            }
            return mList;
        }
    }

    /**
     * Hands the listener to the adapter, which exists only after onCreate, so this must be called
     * after that.
     */
    public void setSelectChangeListener(ContactSelectChangedListener listener) {
        addressMemberAdapter.setContactSelectListener(listener);
    }

    public interface ContactSelectChangedListener {
        void onSelectChanged(ContactInfoBean bean, boolean isSelect);
    }
}
