/*
 * Collects meeting participants from three sources and returns them merged: ticked labels, friends
 * picked in LabelConstituteActivity, and phone contacts picked in PhoneChoiceActivity. Each source
 * is turned into FriendInfoBean.DataBean entries. Label ticks rebuild list from commonList and
 * contactlist, while picks returned through onActivityResult are appended to contactlist and then
 * to list. Every path ends in removeDuplicate, whose result becomes totallist: the count shown on
 * the confirm button and the list sent back as "friendinfo".
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendInfoBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.LabelListBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.LabelConstituteActivity;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.zoomcenter.ui.adapter.SelectPersonMeetAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择参会人员
 */

public class SelectPersonMeetActivity extends BaseMvpActivity<Addresspresenter> implements AddressView, View.OnClickListener {
    private ImageView imReturn;
    private TextView tvAddFriend;
    private TextView tvAddPhone;
    private TextView tvOk;
    private RecyclerView recyclerView;
    private SelectPersonMeetAdapter selectPersonMeetAdapter;
    /**
     * Label rows shown by the adapter; replaced as a whole when the label list arrives.
     */
    private List<LabelListBean.ListBean> mList = new ArrayList<>();
    /**
     * Working merge of label members and picked contacts. After removeDuplicate it is the same
     * object as totallist.
     */
    private List<FriendInfoBean.DataBean> list = new ArrayList<>();
    /**
     * Labels currently ticked, in tick order.
     */
    private List<LabelListBean.ListBean> commonList = new ArrayList<>();
    private List<ContactInfoBean> contactInfoBeans = new ArrayList<>();
    private List<FriendInfoBean.DataBean> contactlist = new ArrayList<>();
    /**
     * Starts as an empty ArrayList, so confirming before any pick returns an empty list.
     */
    private List<FriendInfoBean.DataBean> totallist = new ArrayList<>();
    private List<FriendListBean.PageBean.ListBean> mData = new ArrayList<>();

    @Override
    protected void injectComponent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_person_meet;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        mPresenter = new Addresspresenter(this, AddressRepositiry.newInstance(), this);
        imReturn = (ImageView) findViewById(R.id.im_return);
        tvAddFriend = (TextView) findViewById(R.id.tv_add_friend);
        tvAddPhone = (TextView) findViewById(R.id.tv_add_phone);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        tvAddFriend.setOnClickListener(this);
        tvAddPhone.setOnClickListener(this);
        imReturn.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectPersonMeetAdapter = new SelectPersonMeetAdapter(this, mList);
        selectPersonMeetAdapter.setContactSelectListener(new SelectPersonMeetAdapter.ContactSelectChangedListener() {
            @Override
            public void onSelectChanged(LabelListBean.ListBean contactInfo, boolean isSelect) {
                if (isSelect) {
                    commonList.add(contactInfo);
                } else {
                    for (int i = 0; i < commonList.size(); i++) {
                        // Unticking matches on the identifiers string, so any ticked label with
                        // the same identifiers string is removed as well.
                        if (commonList.get(i).getIdentifiers().equals(contactInfo.getIdentifiers())) {
                            commonList.remove(i);
                        }
                    }
                }

                //拼接好友
                list.clear();
                for (int i = 0; i < commonList.size(); i++) {
                    // Only labels with a positive countNum add members.
                    if (commonList.get(i).getCountNum() > 0) {
                        // The four comma-separated strings are read in parallel by index, so they
                        // must have the same number of parts. For example, uids "7,9" with phones
                        // "a,b" gives two entries, (7,a) and (9,b). A phones, identifiers or
                        // nickNames string with fewer parts throws ArrayIndexOutOfBoundsException.
                        String[] uids = commonList.get(i).getUids().split(",");
                        for (int j = 0; j < uids.length; j++) {
                            FriendInfoBean.DataBean dataBean = new FriendInfoBean.DataBean(commonList.get(i).getUids().split(",")[j],
                                    commonList.get(i).getPhones().split(",")[j],
                                    commonList.get(i).getIdentifiers().split(",")[j],
                                    commonList.get(i).getNickNames().split(",")[j]);
                            list.add(dataBean);
                        }

                    }
                }

                // Contacts picked on other screens are added back because list was just cleared.
                list.addAll(contactlist);
                // removeDuplicate empties and refills its argument and returns it, so totallist
                // and list now share one object; the next list.clear() therefore also empties
                // totallist until it is reassigned.
                totallist = removeDuplicate(list);

                // The button label shows the merged, deduplicated count.
                tvOk.setText("完成+（" + totallist.size() + ")");
            }
        });
        recyclerView.setAdapter(selectPersonMeetAdapter);

        // Requests the labels for the adapter; the reply arrives in onMeetResult.
        mPresenter.labelList(SPUtil.getInstance().getToken().getToken(), "1", SelectPersonMeetActivity.this);


    }

    @Override
    public void onMeetResult(Object result) {
        LabelListBean labelListBean = (LabelListBean) result;

        // A missing or empty label list hides the RecyclerView, but the two pick buttons still
        // work.
        if (labelListBean.getList() != null && labelListBean.getList().size() > 0) {
            mList = labelListBean.getList();
            selectPersonMeetAdapter.addAll(mList);

        } else {
            recyclerView.setVisibility(View.GONE);

        }


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.im_return) {
            finish();
        } else if (id == R.id.tv_ok) {

            Intent _intent = getIntent();
            // At run time the cast is checked only against ArrayList, which holds because
            // totallist and list are both created as ArrayList.
            _intent.putParcelableArrayListExtra("friendinfo", (ArrayList<? extends Parcelable>) totallist);
            setResult(RESULT_OK, _intent);
            finish();
        } else if (id == R.id.tv_add_friend) {
            // The current selection is passed on as SerializableMember objects, with the
            // identifier used for both identifier and account.
            List<Serializable> persons = new ArrayList<>();

            for (int i = 0; i < totallist.size(); i++) {
                SerializableMember serializableMember = new SerializableMember();
                serializableMember.setIdentifier(totallist.get(i).getIdentifier());
                serializableMember.setPhone(totallist.get(i).getPhone());
                serializableMember.setAccount(totallist.get(i).getIdentifier());
                serializableMember.setNick(totallist.get(i).getNick());
                persons.add(serializableMember);
            }


            // Request code 1 pairs with the contactInfoBeans branch of onActivityResult.
            startActivityForResult(new Intent(this, LabelConstituteActivity.class).putExtra("member", (Serializable) persons).putExtra("enable", true), 1);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
        } else if (id == R.id.tv_add_phone) {
            // Request code 2 pairs with the phones branch; PhoneChoiceActivity answers with result
            // code 1.
            startActivityForResult(new Intent(this, PhoneChoiceActivity.class), 2);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 0, a data intent and extras is read; otherwise nothing changes.
        if (resultCode == 0 && requestCode == 1 && data != null && data.getExtras() != null) {
            String json = data.getStringExtra("contactInfoBeans");
            Type listType = new TypeToken<ArrayList<ContactInfoBean>>() {
            }.getType();
            // The JSON list is parsed into ContactInfoBean objects, and each one is converted
            // using its uid, phone, identifier and username.
            contactInfoBeans = new Gson().fromJson(json, listType);

            for (int i = 0; i < contactInfoBeans.size(); i++) {
                FriendInfoBean.DataBean dataBean = new FriendInfoBean.DataBean(contactInfoBeans.get(i).getUid(),
                        contactInfoBeans.get(i).getPhone(),
                        contactInfoBeans.get(i).getIdentifier(),
                        contactInfoBeans.get(i).getUsername());
                // contactlist is never cleared, so picks from repeated visits accumulate. It holds
                // picks alone; the label friends are merged into list, which is rebuilt on every
                // tick change. Duplicates are removed only by removeDuplicate.
                contactlist.add(dataBean);
            }
            // list is appended to, not rebuilt, so it keeps the label members merged earlier; the
            // duplicates from repeated addAll calls are then collapsed.
            list.addAll(contactlist);
            totallist = removeDuplicate(list);
            tvOk.setText("完成+（" + totallist.size() + ")");
        } else if (resultCode == 1 && requestCode == 2 && data != null && data.getExtras() != null) {
            String json = data.getStringExtra("phones");
            Type listType = new TypeToken<ArrayList<FriendListBean.PageBean.ListBean>>() {
            }.getType();
            mData = new Gson().fromJson(json, listType);

            for (int i = 0; i < mData.size(); i++) {
                // Remark holds the server username set during matching. Phone contacts without a
                // server match carry no uid, identifier or name from the server.
                FriendInfoBean.DataBean dataBean = new FriendInfoBean.DataBean(mData.get(i).getUid(),
                        mData.get(i).getPhone(),
                        mData.get(i).getIdentifier(),
                        mData.get(i).getRemark());
                contactlist.add(dataBean);
            }

            list.addAll(contactlist);
            totallist = removeDuplicate(list);
            tvOk.setText("完成+（" + totallist.size() + ")");
        }
    }

    /**
     * List 去重
     */
    public static List<FriendInfoBean.DataBean> removeDuplicate(List<FriendInfoBean.DataBean> list) {
        // A raw HashSet collapses entries that are equal under the bean's equals and hashCode, and
        // it does not keep their order. The argument list itself is then cleared, refilled in the
        // set's iteration order and returned.
        Set set = new HashSet();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

}
