/*
 * Shows a selectable list of the group members passed in under the "member" extra and returns the
 * ones the user ticks. onCreate turns each SerializableMember into an enabled, unselected
 * ContactInfoBean for the ContactList. The list's select-change listener keeps contactInfoBeans in
 * step with the ticks. Pressing OK hands that selection back as Gson JSON under "contactInfoBeans"
 * with result code 1, while the return button and the back key leave without it.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.base.util.contact.view.ContactList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberDeleteActivity extends BaseActivity implements View.OnClickListener {
    private ContactList mContactList;
    private List<SerializableMember> members = new ArrayList<>();
    private List<ContactInfoBean> mDatas = new ArrayList<>();
    private TextView tvTitle;
    private TextView tvOk;
    private ImageView imReturn;
    /**
     * Members that are currently ticked. The select-change listener adds and removes them, and
     * onClick serializes them as the result.
     */
    private List<ContactInfoBean> contactInfoBeans = new ArrayList<>();
    private TextView reSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_constitute);
        // When the intent carries no extras, members keeps its empty list, so the loop below
        // builds nothing and the ContactList gets an empty data set.
        if (getIntent().getExtras() != null)
            members =(List<SerializableMember>) getIntent().getSerializableExtra("member");
        tvTitle =  findViewById(R.id.tv_title);
        imReturn =  findViewById(R.id.im_return);
        tvOk =  findViewById(R.id.tv_ok);
        reSearch = findViewById(R.id.re_search);
        reSearch.setVisibility(View.GONE);
        mContactList =  findViewById(R.id.group_create_member_list);
        tvTitle.setText("删除成员");
        mContactList.setSelectChangeListener(new ContactList.ContactSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactInfoBean bean, boolean isSelect) {
                if (isSelect)
                    contactInfoBeans.add(bean);
                else
                    for (int i = 0 ; i <contactInfoBeans.size() ; i++){
                        if (contactInfoBeans.get(i).getIdentifier().equals(bean.getIdentifier()))
                            contactInfoBeans.remove(i);
                    }
            }
        });
        for (int i = 0; i < members.size(); i++) {
            ContactInfoBean bean = new ContactInfoBean();
            bean.setEnable(true);
            bean.setSelected(false);
            bean.setIdentifier(members.get(i).getIdentifier());
            bean.setAccount(members.get(i).getAccount());
            bean.setHead(members.get(i).getIconUrl());
            // The display name falls back to the identifier when the member has no nick. For
            // example, a null nick with identifier "u1" is shown as "u1".
            bean.setUsername(members.get(i).getNick() != null ? members.get(i).getNick() : members.get(i).getIdentifier());
            bean.setPhone(members.get(i).getPhone());
            mDatas.add(bean);
        }
        mContactList.setDatas(mDatas);
        tvOk.setOnClickListener(this::onClick);
        imReturn.setOnClickListener(this::onClick);
        reSearch.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_return:
                finish();
                break;
            case R.id.tv_ok:
                // GroupMemberMoreActivity.onActivityResult treats result code 1 as a delete
                // request and reads this JSON back as a list of ContactInfoBean through a
                // TypeToken.
                setResult(1,getIntent().putExtra("contactInfoBeans",new Gson().toJson(contactInfoBeans)));
                finish();
                break;
            case R.id.re_search:
                startActivity(new Intent(this, SearchGroupMemberActivity.class).putExtra("member", (Serializable) members));
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Result 0 is sent without an intent, so the caller's data null check skips both of its
        // branches.
        setResult(0);
        finish();
    }
}
