/*
 * Shows the user's friend list, fetched from the IM SDK, in a selectable ContactList and records
 * which friends are ticked. init looks up the views and registers a selection listener that keeps
 * mMembers in step with the list. It then requests the friend list; the async success callback
 * turns each friend into a ContactInfoBean in mDatas and gives the finished list to the
 * ContactList. The back arrow closes the screen through onClick.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupMemberInfo;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.base.util.contact.view.ContactList;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索好友添加到群聊
 */
public class GropSearchConstituteActivity extends BaseMvpActivity<Addresspresenter> implements View.OnClickListener {
    private ImageView imReturn;
    private ContactList mContactList;
    private EditText etSearch;
    /**
     * Friends picked so far, one entry per selection event, matched to list rows by identifier
     * stored as the account.
     */
    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<>();
    /**
     * Rows built from the friend list; filled by the fetch callback and passed as a whole to
     * mContactList.
     */
    private ArrayList<ContactInfoBean> mDatas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grop_search_constitute;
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
        mContactList = (ContactList) findViewById(R.id.group_create_member_list);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())){

                }

            }
        });
        // Selecting a row adds a GroupMemberInfo that carries only the friend's identifier;
        // deselecting drops the entry whose account equals that identifier.
        mContactList.setSelectChangeListener(new ContactList.ContactSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactInfoBean detail, boolean selected) {
                //在这里记录选中的信息
                if (selected) {
                    GroupMemberInfo info = new GroupMemberInfo();
                    info.setAccount(detail.getIdentifier());
                    mMembers.add(info);
                } else {
                    for (int i = 0; i < mMembers.size(); i++) {
                        if (mMembers.get(i).getAccount().equals(detail.getIdentifier())) {
                            mMembers.remove(i);
                        }
                    }
                }
            }
        });


        imReturn.setOnClickListener(this);

        // The request is asynchronous, so the contact list stays empty until onSuccess fills it.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                // The log line holds the numeric error code; the tip shows the SDK's description
                // text to the user.
                Log.e("123","getFriendList failed: " + code + " desc");
                UIUtils.showTip(desc);
            }

            @Override
            public void onSuccess(List<TIMFriend> result) {
                Log.i("123", new Gson().toJson(result));
                // A null or empty result leaves the list as it is and shows no message.
                if (result == null || result.size() <= 0) {
                } else {
                    // 用于设置群成员列表
                    for (int i = 0; i < result.size(); i++) {
                        ContactInfoBean bean = new ContactInfoBean();
                        bean.setHead(result.get(i).getTimUserProfile().getFaceUrl());
                        bean.setIdentifier(result.get(i).getIdentifier());
                        // The "Phone" and "Uid" custom fields are decoded with the platform default
                        // charset; a missing entry leaves the field null.
                        byte[] phone = result.get(i).getCustomInfo().get("Phone");
                        byte[] uid = result.get(i).getCustomInfo().get("Uid");
                        bean.setPhone(phone == null ? null : new String(phone));
                        bean.setUid(uid == null ? null : new String(uid));
                        bean.setUsername(result.get(i).getTimUserProfile().getNickName());
                        // Every friend starts enabled and unticked, so nothing is pre-selected
                        // when the list appears.
                        bean.setEnable(true);
                        bean.setSelected(false);
                        mDatas.add(bean);
                    }
                    // Set once after the loop, so the list receives all rows together.
                    mContactList.setDatas(mDatas);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.im_return) {
            finish();
        }
    }
}
