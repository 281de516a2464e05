/*
 * Lists the groups the user belongs to, fetched through the Tencent IM SDK's group manager. A hint
 * takes the list's place when there are no groups or the fetch fails. A fetch runs on every
 * onResume and on each pull-to-refresh, and both paths use identical callbacks. Each callback
 * stops the refresh spinner, then either hands the groups to GroupAdapter or swaps visibility to
 * the hint.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.GroupAdapter;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.base.widgets.MyRecyclerView;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;

public class ChoiceGroupActivity extends BaseMvpActivity<Addresspresenter> implements AddressView{
    private TextView tvReturn;
    private MyRecyclerView myRecyclerView;
    private GroupAdapter groupAdapter;
    private List<TIMGroupBaseInfo> mList;
    private TextView tvHint;
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_group;
    }


    @Override
    protected void injectComponent() {

    }

    @Override
    protected void init() {
        mPresenter=new Addresspresenter(this,AddressRepositiry.newInstance(),this);
        tvReturn=findViewById(R.id.tv_return);
        myRecyclerView = findViewById(R.id.my_recy_view);
        tvHint = findViewById(R.id.tv_hint);
        swipeRefreshLayout = findViewById(R.id.swip_content);
        myRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // The adapter is built once here and later refilled through updateListView, so fetched
        // data never replaces the adapter object itself.
        groupAdapter = new GroupAdapter(this, mList);
        myRecyclerView.setAdapter(groupAdapter);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The hint starts hidden; only a fetch callback decides later whether the hint or the list
        // shows.
        tvHint.setVisibility(View.GONE);
        // Load-more is left empty; each fetch delivers its whole list to onSuccess at once.
        myRecyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {

            }
        });
        // Pull-to-refresh repeats the onResume fetch with the same callback logic, so a change to
        // one path has to be mirrored in the other.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                        // Any error, whatever its code, stops the spinner and swaps the list for
                        // the hint.
                        swipeRefreshLayout.setRefreshing(false);
                        tvHint.setVisibility(View.VISIBLE);
                        // The refresh layout itself is hidden here, so pull-to-refresh is
                        // unavailable until a later onResume fetch returns at least one group.
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupBaseInfo> result) {
                        swipeRefreshLayout.setRefreshing(false);
                        Gson gson = new Gson();
                        // The whole result is logged as JSON under the tag "123".
                        Log.i("123",gson.toJson(result));
                        // For example, 3 groups fill the adapter and show the list. 0 groups show
                        // the hint instead, and the adapter keeps its previous rows behind the
                        // hidden list.
                        if (result.size() > 0) {
                            groupAdapter.updateListView((ArrayList<TIMGroupBaseInfo>) result);
                            tvHint.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            tvHint.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume after onCreate and on every return to the screen, so this fetch
        // runs at first display and again each time the user comes back.
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                swipeRefreshLayout.setRefreshing(false);
                tvHint.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> result) {
                swipeRefreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                Log.i("123",gson.toJson(result));
                if (result.size() > 0) {
                    groupAdapter.updateListView((ArrayList<TIMGroupBaseInfo>) result);
                    tvHint.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onMeetResult(Object result) {

    }
}
