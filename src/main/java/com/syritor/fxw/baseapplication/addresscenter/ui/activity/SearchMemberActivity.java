/*
 * Shows a searchable list of friends and, depending on the integer "type" extra, either opens a
 * friend's detail screen or returns the tapped friend to the caller. onCreate reads the type,
 * wires the views, and builds an AddressMemberAdapter over FriendManager's full friend list. Every
 * edit of the search box asks FriendManager for matching friends, switches between the list and a
 * hint, and hands the matches to the adapter. For types 1 and 2, a selection comes back as the
 * friend serialized to JSON with Gson. It is put under the "member" extra on the same intent that
 * started this screen.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupMemberInfo;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.AddressMemberAdapter;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

//搜索通讯录成员

public class SearchMemberActivity extends BaseActivity {

    private TextView tvReturn;
    private EditText etSearch;
    private RecyclerView myRecyclerView;
    private TextView tvHint;
    private AddressMemberAdapter addressMemberAdapter;
    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<>();
    private ArrayList<ContactInfoBean> mMembers1 = new ArrayList<>();
    //type 0正常---1从创建群聊选择---2 从群聊添加群成员
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            type = getIntent().getIntExtra("type", 0);
        }
        setContentView(R.layout.activity_search_member);
        tvReturn = findViewById(R.id.tv_return);
        tvHint = findViewById(R.id.tv_hint);
        etSearch = findViewById(R.id.et_search);
        myRecyclerView = findViewById(R.id.my_recy_view);
        myRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // The hint stays hidden until a search returns no matches.
        tvHint.setVisibility(View.GONE);

        // The adapter starts with every friend from FriendManager, so the full list shows before
        // anything is typed.
        addressMemberAdapter = new AddressMemberAdapter(SearchMemberActivity.this, FriendManager.getInstance().getmFrindInfoMembers(), new AddressMemberAdapter.Callback() {
            @Override
            public void SessionBackClick(FriendListBean.PageBean.ListBean member) {
                if (SearchMemberActivity.this.type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_DATA", member.getIdentifier());
                    // A null uid is sent as 0. A uid that is not a plain integer makes
                    // Integer.parseInt throw NumberFormatException.
                    bundle.putInt("uid", member.getUid() != null ? Integer.parseInt(member.getUid()) : 0);
                    bundle.putString("remark",member.getRemark());
                    startActivity(new Intent(SearchMemberActivity.this, FreiendInfoActivity.class).putExtras(bundle));
                } else if (SearchMemberActivity.this.type == 1) {
                    // Result code 0 is the same code the return button and the back key use. A
                    // caller can tell a pick from a cancel only by whether the "member" extra is
                    // present.
                    SearchMemberActivity.this.setResult(0,SearchMemberActivity.this.getIntent().putExtra("member",new Gson().toJson(member)));
                    SearchMemberActivity.this.finish();
                }else if (SearchMemberActivity.this.type==2){//如果是从群聊添加群成员
                    SearchMemberActivity.this.setResult(0,SearchMemberActivity.this.getIntent().putExtra("member",new Gson().toJson(member)));
                    SearchMemberActivity.this.finish();
                }
            }
        });
        myRecyclerView.setAdapter(addressMemberAdapter);

        //如果为从新建群聊进入
        if (type == 1) {
        } if (type == 2) {

        }


        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves with code 0 and no data, unlike a pick, which adds the "member" extra.
                setResult(0);
                UIUtils.hideIputKeyboard(SearchMemberActivity.this);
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
                // Leading and trailing spaces are removed before the query, so "  ann " searches
                // for "ann".
                List<FriendListBean.PageBean.ListBean> matchedFriends = FriendManager.getInstance().getLikeFrindInfoMembers(etSearch.getText().toString().trim());
                // Any match shows the list and hides tvHint. An empty result does the reverse.
                if (matchedFriends.size() > 0) {
                    myRecyclerView.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                    myRecyclerView.setVisibility(View.GONE);
                }
                // The cast needs FriendManager to return an ArrayList. Any other List type throws
                // ClassCastException here.
                addressMemberAdapter.updateListView((ArrayList<FriendListBean.PageBean.ListBean>) matchedFriends);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets code 0 with no data, matching the return button.
        setResult(0);
        finish();
    }

    /**
     * Reports a contact being checked or unchecked. setSelectChangeListener passes it on to the
     * adapter.
     */
    public interface ContactSelectChangedListener {
        public void onSelectChanged(ContactInfoBean contact, boolean isSelected);
    }

    /**
     * Works only after onCreate has built addressMemberAdapter. Before that the field is null and
     * this throws NullPointerException.
     */
    public void setSelectChangeListener(ContactSelectChangedListener listener) {
        addressMemberAdapter.setContactSelectListener(listener);
    }
}
