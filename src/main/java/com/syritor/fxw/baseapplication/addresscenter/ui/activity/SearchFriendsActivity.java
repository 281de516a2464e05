/*
 * Searches for users by the text typed into the search box and shows any matches. The presenter is
 * created with this activity as its view. Pressing the keyboard search action calls searchFrogUser
 * with the trimmed text, and the answer arrives in onMeetResult, which either fills the adapter
 * and shows the person section or shows the "no result" hint. An error is handled the same way as
 * an empty result. The group section is hidden in init and is not shown again anywhere here.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.ContactBean;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.SearchFriendsAdapter;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.messagedb.model.AddressList;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索好友
 */

public class SearchFriendsActivity extends BaseMvpActivity<Addresspresenter> implements AddressView {
    private RecyclerView myRecyclerView;
    private TextView tvReturn,tvHint;
    private EditText etSearch;
    private LinearLayout linPerson,linGroup;
    private List<AddressList> mList;
    private SearchFriendsAdapter searchFriendsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friends;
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
        mPresenter = new Addresspresenter(this, AddressRepositiry.newInstance(), this);
        tvReturn = findViewById(R.id.tv_return);
        tvHint = findViewById(R.id.tv_hint);
        etSearch = findViewById(R.id.et_search);
        myRecyclerView = findViewById(R.id.my_recy_view);
        linPerson = findViewById(R.id.lin_person);
        linGroup = findViewById(R.id.lin_group);
        // All result areas start hidden so nothing shows before the first search.
        linGroup.setVisibility(View.GONE);
        linPerson.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        myRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        searchFriendsAdapter = new SearchFriendsAdapter(SearchFriendsActivity.this, mList,mPresenter);
        myRecyclerView.setAdapter(searchFriendsAdapter);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The empty check runs before the action id is looked at, so any editor action on
                // an empty box shows the tip; returning false leaves the event to default
                // handling.
                if (TextUtils.isEmpty(v.getText().toString())){
                    UIUtils.showTip("请输入飞鸽号或手机号");
                    return false;
                }else {
                    // Only the search action sends a query; other actions fall through and return
                    // false.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
                        mPresenter.searchFrogUser(SPUtil.getInstance().getToken().getToken(), etSearch.getText().toString().trim(), SearchFriendsActivity.this);
                        return true
                                ;
                    }
                }
                return false
                        ;
            }
        });

    }

    @Override
    public void onMeetResult(Object data) {
        ContactBean bean = (ContactBean) data;
        // Only a non-empty result updates the adapter; an empty one just hides linPerson, so rows
        // from an earlier search stay in the adapter while hidden.
        if (bean.getList().size()>0){
            linPerson.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
            searchFriendsAdapter.updateListView((ArrayList) bean.getList());
        }else {
            tvHint.setVisibility(View.VISIBLE);
            linPerson.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        UIUtils.showTip(errorMsg);
        // The error tip is followed by the same hint-and-hide state used for an empty result.
        tvHint.setVisibility(View.VISIBLE);
        linPerson.setVisibility(View.GONE);
    }
}
