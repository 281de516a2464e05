/*
 * Lets the user pick contacts from the cached friend list and sends the picks back to the caller
 * as JSON. init reads the "member" list and "enable" flag from the launching intent. It builds one
 * ContactInfoBean per friend from FriendManager and marks as selected those whose identifier
 * matches a member account. The list's selection listener adds picks to contactInfoBeans and
 * removes them on deselect, and a contact returned by SearchMemberActivity is appended there as
 * well. On confirm, the enabled entries of contactInfoBeans are copied into the "contactInfoBeans"
 * extra and returned with result code 0.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.base.util.contact.view.ContactList;

import java.util.ArrayList;
import java.util.List;

public class LabelConstituteActivity extends BaseMvpActivity<Addresspresenter> implements AddressView, View.OnClickListener {

    private ImageView imReturn;
    private TextView tvOk, reSearch, tvHint;
    private ContactList mContactList;
    private int startIndex = 0;
    /**
     * Rows handed to ContactList, one per cached friend, in FriendManager's order.
     */
    private List<ContactInfoBean> mDatas = new ArrayList<>();
    /**
     * Accounts already in the caller's set, taken from the "member" extra; stays null when the
     * intent has no extras, and every check below treats null like empty.
     */
    private List<SerializableMember> members;
    /**
     * Contacts picked in this session; only this list, not mDatas, is the source of the confirm
     * result.
     */
    private List<ContactInfoBean> contactInfoBeans = new ArrayList<>();
    private int page=1;
    private boolean isRefresh;
    private boolean ismore=true;
    private ArrayList<FriendListBean.PageBean.ListBean> listBeans = new ArrayList<>();
    /**
     * From the "enable" extra, default false; an existing member's row and search result get this
     * value, while every other contact gets true.
     */
    private boolean enable;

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
        if (getIntent().getExtras()!=null){
            // Unchecked cast; the caller must put a List of SerializableMember under "member".
            members=(List<SerializableMember>) getIntent().getSerializableExtra("member");
            enable = getIntent().getBooleanExtra("enable",false);
        }
        mPresenter = new Addresspresenter(this, AddressRepositiry.newInstance(), this);
        imReturn = findViewById(R.id.im_return);
        tvOk = findViewById(R.id.tv_ok);
        reSearch = findViewById(R.id.re_search);
        tvHint = findViewById(R.id.tv_hint);
        tvHint.setVisibility(View.GONE);
        mContactList = findViewById(R.id.group_create_member_list);
        // Selecting appends the bean; deselecting removes entries by identifier, so the list
        // follows the rows the user toggles.
        mContactList.setSelectChangeListener(new ContactList.ContactSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactInfoBean contactInfoBean, boolean selected) {
                if (selected) {
                    contactInfoBeans.add(contactInfoBean);
                } else {
                    for (int i = 0; i < contactInfoBeans.size(); i++) {
                        if (contactInfoBeans.get(i).getIdentifier().equals(contactInfoBean.getIdentifier())) {
                            contactInfoBeans.remove(i);
                        }
                    }

                }

            }
        });
// The cast assumes FriendManager hands back an ArrayList; a null or empty cache shows the hint
// text instead of the list.
listBeans= (ArrayList<FriendListBean.PageBean.ListBean>) FriendManager.getInstance().getmFrindInfoMembers();
        if (listBeans==null||listBeans.size()<=0){
            tvHint.setVisibility(View.VISIBLE);
            mContactList.setVisibility(View.GONE);
        }else {
            mContactList.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
            for (int i = 0; i < listBeans.size(); i++) {
                ContactInfoBean contactInfoBean = new ContactInfoBean();
                contactInfoBean.setAccount(listBeans.get(i).getIdentifier());
                contactInfoBean.setHead(listBeans.get(i).getImage());
                contactInfoBean.setIdentifier(listBeans.get(i).getIdentifier());
                contactInfoBean.setPhone(listBeans.get(i).getPhone());
                contactInfoBean.setUid(listBeans.get(i).getUid());
                // Non-members are always enabled; the member loop below may override this.
                contactInfoBean.setEnable(true);
                contactInfoBean.setUsername(listBeans.get(i).getNick());
                // Friends that are already members start selected; whether they can be toggled depends on "enable"
                if (members != null && members.size() > 0) {
                    for (int j = 0; j < members.size(); j++) {
                        if (listBeans.get(i).getIdentifier().equals(members.get(j).getAccount())) {
                            contactInfoBean.setSelected(true);
                            // With enable false, as LabelEditActivity passes, an existing member
                            // is shown selected but its bean fails the isEnable check on confirm
                            // and is left out of the result.
                            contactInfoBean.setEnable(enable);

                            break;
                        }
                    }
                }

                mDatas.add(contactInfoBean);
            }
            // The list is only filled when the cache had friends; otherwise mDatas stays empty and
            // the list stays hidden.
            mContactList.setDatas(mDatas);
        }
        tvOk.setOnClickListener(this::onClick);
        imReturn.setOnClickListener(this::onClick);
        reSearch.setOnClickListener(this::onClick);

    }

    @Override
    public void onMeetResult(Object result) {
    }


    @Override
    public void onError(String error) {
        super.onError(error);
        UIUtils.showTip(error);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.im_return) {
            // Result code 0 without data; callers that read the result must check data for null
            // before using it.
            setResult(0);
            finish();
        } else if (id == R.id.tv_ok) {
            // Only newly selectable contacts are returned to the caller
            List<ContactInfoBean> contactInfoBeans1 = new ArrayList<>();
            for (int i = 0; i < contactInfoBeans.size(); i++) {
                if (contactInfoBeans.get(i).isEnable()) {
                    // A fresh copy is built so only contact fields go back; account is filled from
                    // identifier, so both carry the same value in the result, e.g. identifier "x"
                    // gives account "x".
                    ContactInfoBean contactInfoBean = new ContactInfoBean();
                    contactInfoBean.setAccount(contactInfoBeans.get(i).getIdentifier());
                    contactInfoBean.setHead(contactInfoBeans.get(i).getHead());
                    contactInfoBean.setIdentifier(contactInfoBeans.get(i).getIdentifier());
                    contactInfoBean.setPhone(contactInfoBeans.get(i).getPhone());
                    contactInfoBean.setUid(contactInfoBeans.get(i).getUid());
                    contactInfoBean.setUsername(contactInfoBeans.get(i).getUsername());
                    contactInfoBeans1.add(contactInfoBean);
                }
            }
            // The extra is added to this activity's own launching intent, so the result also still
            // holds the "member" and "enable" extras it was started with.
            setResult(0, getIntent().putExtra("contactInfoBeans", new Gson().toJson(contactInfoBeans1)));
            finish();
        } else if (id == R.id.re_search) {
            // Opens search with type extra 1 and request code 1; the chosen contact arrives in
            // onActivityResult.
            startActivityForResult(new Intent(LabelConstituteActivity.this, SearchMemberActivity.class).putExtra("type", 1), 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any code 0 reply with data is taken as a picked contact whose "member" extra holds one
        // ListBean as JSON.
        if (resultCode == 0) {
            if (data != null) {
                Gson gson = new Gson();
                FriendListBean.PageBean.ListBean member = gson.fromJson(data.getStringExtra("member"), FriendListBean.PageBean.ListBean.class);
                ContactInfoBean contactInfoBean = new ContactInfoBean();
                contactInfoBean.setAccount(member.getIdentifier());
                contactInfoBean.setUsername(member.getNick());
                contactInfoBean.setUid(member.getUid());
                contactInfoBean.setPhone(member.getPhone());
                contactInfoBean.setHead(member.getImage());
                contactInfoBean.setIdentifier(member.getIdentifier());
                contactInfoBean.setSelected(true);
                contactInfoBean.setEnable(true);
                // Add the searched contact unless it is already selected
                boolean isPicked = false;
                for (int i = 0; i < contactInfoBeans.size(); i++) {
                    // Compares account with the searched identifier; beans made here and in init
                    // set account equal to identifier, so this matches by identifier.
                    if (contactInfoBeans.get(i).getAccount().equals(member.getIdentifier())) {
                        isPicked = true;
                        break;
                    }
                }
                // A contact already picked is not added twice, and an existing member is added
                // only when enable is true, e.g. members [a] with enable false blocks "a" but
                // allows "b".
                if (!isPicked&&isEnable(contactInfoBean.getIdentifier())){
                    contactInfoBeans.add(contactInfoBean);
                }

                // Runs even when the contact was not added, so the list still scrolls to it.
                mContactList.setPosition(contactInfoBean.getAccount());
            }
        }

    }


    /**
     * Returns enable for an account found in members and true for any other account, including
     * when members is null or empty.
     */
    private boolean isEnable(String accid) {
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {

                if (accid.equals(members.get(i).getAccount())) {
                    return enable;
                }
            }

        }
        return true;

    }

    private boolean isSelect(String accid) {
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                if (accid.equals(members.get(i).getAccount())) {
                    return true;
                }
            }

        }
        return false;


    }

    private boolean isConSelect(String accid) {
        if (contactInfoBeans != null && contactInfoBeans.size() > 0) {
            for (int i = 0; i < contactInfoBeans.size(); i++) {
                if (accid.equals(contactInfoBeans.get(i).getAccount())) {
                    return true;
                }
            }

        }
        return false;


    }

}
