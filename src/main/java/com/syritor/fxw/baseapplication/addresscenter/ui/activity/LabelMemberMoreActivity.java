/*
 * Shows the members of one label in a grid and lets the user add or remove members through other
 * screens. init reads the "label" extra and asks the presenter for that label's friends;
 * onMeetResult stores the reply in mList and hands it to the adapter. The adapter calls back into
 * addMemberControl or delMemberControl, which copy mList into SerializableMember lists and open a
 * picker or delete screen with request code 1. onActivityResult then edits mList in place from the
 * JSON those screens return and redraws the grid. Both member callbacks read mList, so they depend
 * on onMeetResult having filled it first.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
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

public class LabelMemberMoreActivity extends BaseMvpActivity<Addresspresenter> implements AddressView,GroupMemberControler{


    private ImageView imReturn;
    private TextView etSearch;
    private GridView groupMember;
    private LabelMemberControlAdapter mMemberAdapter;
    private TextView tv_top_name;
    private String label;
    private List<LabelFriendListBean.ListBean> mList;
    /**
     * Holds the contacts parsed from the last screen result; each result replaces it.
     */
    private List<ContactInfoBean> contactInfoBeans=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_member_more;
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
        // The label stays null when the intent carries no extras, and it is still passed to
        // labelFriend below.
        if (getIntent().getExtras()!=null) {
            label = getIntent().getStringExtra("label");
        }
        mPresenter=new Addresspresenter(this, AddressRepositiry.newInstance(),this);
        imReturn=(ImageView)findViewById(R.id.im_return);
        etSearch=(TextView) findViewById(R.id.et_search);
        groupMember=(GridView)findViewById(R.id.group_members);
        tv_top_name=(TextView)findViewById(R.id.tv_top_name);
        tv_top_name.setText("标签成员");
        // The adapter gets this activity as its controller, so taps on its add and delete cells
        // land in addMemberControl and delMemberControl.
        mMemberAdapter=new LabelMemberControlAdapter(true);
        groupMember.setAdapter(mMemberAdapter);
        mMemberAdapter.setControler(this);
        // The reply arrives in onMeetResult, because this activity is passed in as the
        // AddressView.
        mPresenter.labelFriend(SPUtil.getInstance().getToken().getToken(),label,this);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LabelMemberMoreActivity.this,SearchGroupMemberActivity.class));
            }
        });
    }

    @Override
    public void onMeetResult(Object object) {
        // The cast assumes the presenter only answers labelFriend here; any other reply type
        // throws ClassCastException.
        LabelFriendListBean labelFriendListBean= (LabelFriendListBean) object;
        // Empties the previous list object before mList is pointed at the new one.
        if (mList!=null&&mList.size()>0) {
            mList.clear();
        }
        mList=labelFriendListBean.getList();
        mMemberAdapter.setDataSource(mList);
    }

    @Override
    public void addMemberControl() {
        // Each entry carries only the account, taken from the member's identifier.
        List<SerializableMember> member = new ArrayList<>();
        for (int i = 0; i <mList.size() ; i++) {
            SerializableMember serializableMember = new SerializableMember();
            serializableMember.setAccount(mList.get(i).getIdentifier());
            serializableMember.setAccount(mList.get(i).getIdentifier());
            member.add(serializableMember);
        }
        // Request code 1 and "enable" false go with the current members; the reply is handled in
        // onActivityResult.
        startActivityForResult(new Intent(UIUtils.getContext(), LabelConstituteActivity.class).putExtra("member", (Serializable) member).putExtra("enable",false),1);
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }

    @Override
    public void setHead() {

    }

    @Override
    public void delMemberControl() {
        // Unlike the add path, each entry here carries identifier, phone, nick, icon and account,
        // for the delete screen to show.
        List<SerializableMember> member = new ArrayList<>();
        for (int i = 0; i <mList.size() ; i++) {
            SerializableMember serializableMember = new SerializableMember();
            serializableMember.setIdentifier(mList.get(i).getIdentifier());
            serializableMember.setPhone(mList.get(i).getPhone());
            serializableMember.setNick(mList.get(i).getUsername());
            serializableMember.setIconUrl(mList.get(i).getHead());
            serializableMember.setAccount(mList.get(i).getIdentifier());
            member.add(serializableMember);
        }
        startActivityForResult(new Intent(UIUtils.getContext(), GroupMemberDeleteActivity.class).putExtra("member", (Serializable) member), 1);
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }

    @Override
    public void detailMemberControl() {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 means contacts were added: the JSON under "contactInfoBeans" is parsed and
        // appended. For example, mList [A, B] with returned [C] becomes [A, B, C].
        if (resultCode == 0 && data != null && data.getExtras() != null) {
            String s = data.getStringExtra("contactInfoBeans");
            Type type = new TypeToken<ArrayList<ContactInfoBean>>() {
            }.getType();
            contactInfoBeans = new Gson().fromJson(s, type);
            List<LabelFriendListBean.ListBean> listBeen = new ArrayList<>();
            for (int i = 0; i < contactInfoBeans.size(); i++) {
                LabelFriendListBean.ListBean  bean= new LabelFriendListBean.ListBean();
                bean.setAccount(contactInfoBeans.get(i).getAccount());
                bean.setHead(contactInfoBeans.get(i).getHead());
                bean.setIdentifier(contactInfoBeans.get(i).getIdentifier());
                bean.setPhone(contactInfoBeans.get(i).getPhone());
                // uid comes back as a string and is parsed; a non-numeric uid throws
                // NumberFormatException.
                bean.setUid(Integer.parseInt(contactInfoBeans.get(i).getUid()));
                bean.setUsername(contactInfoBeans.get(i).getUsername());
                listBeen.add(bean);
            }
            mList.addAll(listBeen);
            mMemberAdapter.setDataSource(mList);
        } else if (resultCode ==1 && data != null && data.getExtras() != null) {
            String s = data.getStringExtra("contactInfoBeans");
            Type type = new TypeToken<ArrayList<ContactInfoBean>>() {
            }.getType();
            contactInfoBeans = new Gson().fromJson(s, type);
            List<LabelFriendListBean.ListBean> DeleteList = new ArrayList<>();

            // Collects every member whose identifier matches one returned contact, stopping at the
            // first match. With mList [A, B, C] and returned [B], DeleteList is [B] and mList
            // becomes [A, C].
            for (int i = 0; i <mList.size(); i++) {
                for (int j = 0; j < contactInfoBeans.size(); j++) {
                        if (mList.get(i).getIdentifier().equals(contactInfoBeans.get(j).getIdentifier())) {
                            DeleteList.add(mList.get(i));
                            break;
                        }
                }
            }
            // Removal goes through the list's equals on the collected beans, which are the same
            // objects taken from mList.
            mList.removeAll(DeleteList);
            mMemberAdapter.setDataSource(mList);
        }
    }
}
