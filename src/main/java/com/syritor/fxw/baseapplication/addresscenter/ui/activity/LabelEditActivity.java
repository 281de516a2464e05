/*
 * Edits a label's name and its member list. init reads the "label" extra, hooks the grid adapter's
 * add and delete callbacks, and asks the presenter for the label's current members, which
 * onMeetResult puts into mList. Add opens LabelConstituteActivity with the current accounts and
 * enable false, and delete opens GroupMemberDeleteActivity with the members' details. Both answers
 * come back through onActivityResult, which appends to or removes from mList by result code.
 * Confirm checks the name, then sends the old label, the new name and mList's identifiers to
 * labelEdit and closes on success.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.LabelFriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.view.GroupMemberControler;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.LabelMemberControlAdapter;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LabelEditActivity extends BaseMvpActivity<Addresspresenter> implements AddressView, View.OnClickListener {
    private TextView tvReturn, tvTopName, tvOK, tvTitle;
    private ImageView imDelete;
    /**
     * Current label name from the "label" extra; used as the key for loading members and as the
     * old name when saving.
     */
    private String label;
    private EditText etName;
    private GridView mMembersGrid;
    /**
     * Members shown in the grid; replaced by the load result, then changed by add and delete
     * returns, and its identifiers are what confirm saves.
     */
    private List<LabelFriendListBean.ListBean> mList = new ArrayList<>();
    // Set once the label's members have loaded. Confirm saves nothing before that, since the
    // saved list becomes the label's members.
    private boolean mMembersLoaded;
LabelMemberControlAdapter labelMemberControlAdapter;
    private LinearLayout lin_more;
    /**
     * Holds the last contact list decoded from a child activity's result.
     */
    private List<ContactInfoBean> contactInfoBeans=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_edit;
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
            label = getIntent().getStringExtra("label");
        }
        mPresenter = new Addresspresenter(this, AddressRepositiry.newInstance(), this);
        tvReturn = findViewById(R.id.tv_return);
        tvTopName = findViewById(R.id.tv_top_name);
        tvOK = findViewById(R.id.tv_ok);
        tvTitle = findViewById(R.id.tv_title);
        imDelete = findViewById(R.id.im_delete);
        etName = findViewById(R.id.et_name);
        mMembersGrid = findViewById(R.id.group_members);
        lin_more = findViewById(R.id.lin_more);
        etName.setText(label);

        labelMemberControlAdapter = new LabelMemberControlAdapter(true);
        mMembersGrid.setAdapter(labelMemberControlAdapter);
        imDelete.setOnClickListener(this::onClick);
        tvOK.setOnClickListener(this::onClick);
        tvReturn.setOnClickListener(this::onClick);
        lin_more.setOnClickListener(this::onClick);

        labelMemberControlAdapter.setControler(new GroupMemberControler() {
            @Override
            public void setHead() {

            }

            @Override
            public void addMemberControl() {

                // LabelConstituteActivity matches friends only against account, so account is the
                // only field filled here.
                List<SerializableMember> serializableMembers=new ArrayList<>();
                for (int i = 0; i <mList.size(); i++) {
                    SerializableMember serializableMember = new SerializableMember();
                    serializableMember.setAccount(mList.get(i).getIdentifier());
                    serializableMember.setAccount(mList.get(i).getIdentifier());
                    serializableMembers.add(serializableMember);
                }
                startActivityForResult(new Intent(UIUtils.getContext(), LabelConstituteActivity.class)
                        .putExtra("member", (Serializable) serializableMembers)
                        .putExtra("enable",false), 1);
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
            }

            @Override
            public void delMemberControl() {
                List<SerializableMember> serializableMembers = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    SerializableMember serializableMember = new SerializableMember();
                    serializableMember.setIdentifier(mList.get(i).getIdentifier());
                    serializableMember.setPhone(mList.get(i).getPhone());
                    serializableMember.setNick(mList.get(i).getUsername());
                    serializableMember.setIconUrl(mList.get(i).getHead());
                    serializableMember.setAccount(mList.get(i).getIdentifier());
                    serializableMembers.add(serializableMember);
                }
                // The delete screen receives full details for display; its answer is handled by
                // the resultCode 1 branch of onActivityResult.
                startActivityForResult(new Intent(UIUtils.getContext(), GroupMemberDeleteActivity.class).putExtra("member", (Serializable) serializableMembers), 1);
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
            }

            @Override
            public void detailMemberControl() {

            }
        });
        // mList stays empty until this load answers; the add and delete handlers work on what it
        // holds, and confirm waits for it.
        mPresenter.labelFriend(SPUtil.getInstance().getToken().getToken(), label, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMeetResult(Object result) {
        // Only the labelFriend load reports to this activity; the save uses its own callback, so
        // this cast sees only LabelFriendListBean.
        LabelFriendListBean labelFriendListBean= (LabelFriendListBean) result;
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        // mList now refers to the response's own list, so later addAll and removeAll change that
        // list object.
        mList=labelFriendListBean.getList();
        mMembersLoaded = true;
        labelMemberControlAdapter.setDataSource(mList);
        // The more row is hidden once the members have loaded.
        lin_more.setVisibility(View.GONE);

    }

    @Override
    public void onError(String error) {
        super.onError(error);
        UIUtils.showTip(error);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_return) {
            finish();
        } else if (id == R.id.tv_ok) {
            // The name is checked after trimming: it must be non-empty and at most 15 characters,
            // e.g. "  work  " passes as "work" with length 4.
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                UIUtils.showTip("标签不能为空");
            } else if (etName.getText().toString().trim().length()>15){
                UIUtils.showTip("标签不能超过15个字");
            } else if (!mMembersLoaded) {
                UIUtils.showTip("标签成员未加载");
            } else {
                // Identifiers in display order become the label's whole new member list, not a
                // diff.
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    stringList.add(mList.get(i).getIdentifier());
                }

                // A separate callback keeps the save result away from this activity's
                // onMeetResult, which casts to LabelFriendListBean.
                mPresenter.labelEdit(SPUtil.getInstance().getToken().getToken(), label, etName.getText().toString().trim(), stringList, new AddressView() {
                    @Override
                    public void onMeetResult(Object result) {
                        UIUtils.showTip("修改成功");
                        // The screen closes only on success; on error a tip is shown and the edits
                        // stay for another try.
                        finish();

                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void onError(String error) {
                        UIUtils.showTip(error);
                    }
                });
            }
        } else if (id == R.id.im_delete) {
            // Clears only the name field; the members are untouched.
            etName.setText("");
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0: contacts added; resultCode 1: contacts removed
        if (resultCode == 0) {
            // LabelConstituteActivity's close button replies with code 0 and no data, so these
            // null checks leave mList unchanged.
            if (data != null) {
                if (data.getExtras() != null) {
                    String s = data.getStringExtra("contactInfoBeans");
                    // TypeToken keeps the element type so Gson builds ContactInfoBean objects
                    // rather than maps.
                    Type listType = new TypeToken<ArrayList<ContactInfoBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    contactInfoBeans = gson.fromJson(s, listType);
                    List<LabelFriendListBean.ListBean> listBeanSs = new ArrayList<>();
                    for (int i = 0; i < contactInfoBeans.size(); i++) {

                        LabelFriendListBean.ListBean bean = new LabelFriendListBean.ListBean();
                        bean.setAccount(contactInfoBeans.get(i).getAccount());
                        bean.setHead(contactInfoBeans.get(i).getHead());
                        bean.setIdentifier(contactInfoBeans.get(i).getIdentifier());
                        bean.setPhone(contactInfoBeans.get(i).getPhone());
                        // The uid string from the contact is parsed with Integer.parseInt, so it
                        // must hold a decimal int.
                        bean.setUid(Integer.parseInt(contactInfoBeans.get(i).getUid()));
                        bean.setUsername(contactInfoBeans.get(i).getUsername());

                        listBeanSs.add(bean);
                    }
                    // Appended without a duplicate check, relying on the picker leaving out
                    // existing members; e.g. mList [a,b] plus pick [c] gives [a,b,c].
                    mList.addAll(listBeanSs);
                    labelMemberControlAdapter.setDataSource(mList);


                }
            }

        }else if (resultCode==1){
            if (data != null) {
                if (data.getExtras() != null) {
                    String s = data.getStringExtra("contactInfoBeans");
                    Type listType = new TypeToken<ArrayList<ContactInfoBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    contactInfoBeans = gson.fromJson(s, listType);
                    List<LabelFriendListBean.ListBean> listBeanSs = new ArrayList<>();
                    // Collects mList's own entries whose identifier appears in the result, so
                    // removeAll finds the same objects; e.g. mList [a,b,c] with result [b] leaves
                    // [a,c].
                    for (int i = 0; i < mList.size(); i++) {

                        for (int j = 0; j < contactInfoBeans.size(); j++) {
                            if (mList.get(i).getIdentifier().equals(contactInfoBeans.get(j).getIdentifier())) {
                                listBeanSs.add(mList.get(i));
                                break;
                            }
                        }
                    }


                    mList.removeAll(listBeanSs);
                    labelMemberControlAdapter.setDataSource(mList);


                }
            }


        }
    }
}
