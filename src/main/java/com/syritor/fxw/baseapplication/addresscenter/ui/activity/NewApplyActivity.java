/*
 * Lists pending friend applications and offers add-friend entry points when there are none.
 * onResume and pull-to-refresh both ask the presenter for the pending list with a page size of
 * "20", and the answer comes back to onMeetResult. A non-empty result fills the adapter and hides
 * the add panel; an empty result or an error swaps to the add panel instead. onError also signs
 * the user out and opens the login screen when the message asks for a new login.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.NewApplyBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.NewApplyAdapter;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.base.widgets.MyRecyclerView;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

public class NewApplyActivity extends BaseMvpActivity<Addresspresenter> implements AddressView,View.OnClickListener{

    private ImageView imReturn;
    private SwipeRefreshLayout swipContent;
    private NewApplyAdapter newApplyAdapter;
    private MyRecyclerView myRecyclerView;
    private List<NewApplyBean.DataBean.PendencyItemBean> mList;
    private LinearLayout linAddFriend;
    private TextView tvAddPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_apply;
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
        mPresenter=new Addresspresenter(this, AddressRepositiry.newInstance(),this);
        imReturn=(ImageView)findViewById(R.id.im_return);
        swipContent=(SwipeRefreshLayout)findViewById(R.id.swip_content);
        myRecyclerView=(MyRecyclerView)findViewById(R.id.my_recy_view);
        linAddFriend=(LinearLayout) findViewById(R.id.lin_add_phone);
        tvAddPhone=(TextView)findViewById(R.id.tv_add_friend);
        imReturn.setOnClickListener(this);
        linAddFriend.setOnClickListener(this);
        tvAddPhone.setOnClickListener(this);
        swipContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same request as onResume, so pulling down reloads the first page of 20 entries.
                mPresenter.pendencyList(SPUtil.getInstance().getToken().getToken(),"20",NewApplyActivity.this);
            }
        });
        myRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // mList is still null at this point; rows reach the adapter later through updateListView.
        newApplyAdapter=new NewApplyAdapter(this,mList,mPresenter);
        myRecyclerView.setAdapter(newApplyAdapter);
        myRecyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes made in the add-friend screens show
        // up.
        mPresenter.pendencyList(SPUtil.getInstance().getToken().getToken(),"20",this);
    }

    /**请求成功回调
     * @param object
     */
    @Override
    public void onMeetResult(Object object) {
        NewApplyBean newApplyBean= (NewApplyBean) object;
        // The list is shown only when the reply, its data and a non-empty item list all exist;
        // otherwise the add panel is shown.
        if (newApplyBean!=null&&newApplyBean.getData().getPendencyItem()!=null&&newApplyBean.getData().getPendencyItem().size()>0) {
            // Stores the logged-in user joined to the first item's toAccount under "newapplyid";
            // user "u1" and account "u2" give "u1u2".
            SPUtil.getInstance().put(UIUtils.getContext(),"newapplyid", TIMManager.getInstance().getLoginUser()+newApplyBean.getData().getPendencyItem().get(0).getToAccount());
            swipContent.setVisibility(View.VISIBLE);
            linAddFriend.setVisibility(View.GONE);
            newApplyAdapter.updateListView((ArrayList<NewApplyBean.DataBean.PendencyItemBean>)newApplyBean.getData().getPendencyItem());
        }else {
            linAddFriend.setVisibility(View.VISIBLE);
            swipContent.setVisibility(View.GONE);
        }
        // Stops the refresh spinner on both branches.
        swipContent.setRefreshing(false);
    }

    /**请求失败回调
     * @param message
     */
    @Override
    public void onError(String message) {
        super.onError(message);
        // A re-login message clears the stored token, user and friend cache, then opens login. The
        // tip and the panel switch below still run.
        if (message.contains("重新登录")){
            SPUtil.getInstance().clearToken();
            SPUtil.getInstance().clearUser();
            FriendManager.getInstance().destroyFriend();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        UIUtils.showTip(message);
        linAddFriend.setVisibility(View.VISIBLE);
        swipContent.setVisibility(View.GONE);
        swipContent.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The text view opens AddFriendsActivity, while the layout row opens PhoneActivity.
        if (id == R.id.tv_add_friend) {
            startActivity(new Intent(this,AddFriendsActivity.class));
        } else if (id == R.id.lin_add_phone) {
            startActivity(new Intent(this,PhoneActivity.class));
        } else if (id == R.id.im_return) {
            finish();
        }
    }
}
