/*
 * Lists the meetings returned by the presenter's getMyJoinHistory call for the current user, ten
 * at a time, with pull-to-refresh, load-more and an empty-state view. beans keeps the records from
 * every page fetched so far, and the adapter gets the full list after each response. page points
 * at the next page to request and totalPage holds the last page count from the server. Refresh
 * starts over at page 1 with an empty list, while load-more moves forward only while page is below
 * totalPage. Results arrive in onMeetResult and failures in onError, and both end the refresh
 * spinner.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.base.widgets.MyRecyclerView;
import com.syritor.fxw.baseapplication.usercenter.bean.response.MeetHistoryResponse;
import com.syritor.fxw.baseapplication.usercenter.ui.adapter.MyCreateMeetingAdapter;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;

import java.util.ArrayList;

public class MyJoinMeetingFragment extends BaseMvpFragment<Meetpresenter> implements MeetView {

    private View view;
    private SwipeRefreshLayout swipContent;
    private MyRecyclerView myRecyclerView;
    private MyCreateMeetingAdapter adapter;
    private int page = 1;
    private int totalPage;
    private LinearLayout l_null;

    /**
     * Records from every page fetched so far. Load-more appends here, and only view creation or a
     * refresh empties it.
     */
    private ArrayList<MeetHistoryResponse.PageBean.RecordsBean> beans=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused when the view is re-created. initView still runs each time,
        // building a new presenter and adapter, so the list is loaded again from page 1.
        if(view==null){
        view = inflater.inflate(R.layout.fragment_my_join_meeting, container, false);
        }
        initView();
        page = 1;
        beans.clear();
        initData();

        return view;
    }

    private void initData() {
        // Fetches page number page with 10 records per page. The stored user must be present,
        // since its uid is read directly.
        mPresenter.getMyJoinHistory(SPUtil.getInstance().getUser().getUid(), page, 10);
    }

    private void initView() {
        mPresenter = new Meetpresenter(getActivity(), MeetRepositiry.newInstance(),this,this);
        swipContent = view.findViewById(R.id.swip_content);
        l_null=view.findViewById(R.id.l_null);
        myRecyclerView = view.findViewById(R.id.my_recy_view);
        adapter = new MyCreateMeetingAdapter();
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(getContext());
        myRecyclerView.setLayoutManager(fullyLinearLayoutManager);
        myRecyclerView.setAdapter(adapter);
        myRecyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {
                // With totalPage 2, load-more fetches page 2 once and then ignores further
                // triggers. Before the first response totalPage is 0, so load-more has no effect.
                if (page < totalPage) {
                    page++;
                    initData();
                }
            }
        });

        swipContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Emptying beans first makes the response to this request replace the list instead
                // of adding to it.
                beans.clear();
                initData();
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void injectComponent() {

    }

    @Override
    public int getRootViewId() {
        return 0;
    }

    @Override
    public int[] getChildViewIds() {
        return null;
    }

    @Override
    public void onMeetResult(Object response) {
        MeetHistoryResponse meetHistoryResponse= (MeetHistoryResponse) response;
        // Updated from each response, so the load-more limit always uses the latest page count.
        totalPage= meetHistoryResponse.getPage().getPages();
        beans.addAll(meetHistoryResponse.getPage().getRecords());
        // The empty view appears only while beans has no records at all. After any page adds a
        // record, the list is shown.
        if (beans.size()==0){
            l_null.setVisibility(View.VISIBLE);
            myRecyclerView.setVisibility(View.GONE);
        }else {
            l_null.setVisibility(View.GONE);
            myRecyclerView.setVisibility(View.VISIBLE);
        }
        adapter.updateListView(beans);
        if (swipContent.isRefreshing()){
            swipContent.setRefreshing(false);
        }
    }

    @Override
    public void onError(String error) {
        // A failed load-more gives its page back, so the next one requests it again.
        if (page > 1) {
            page--;
        }
        if (swipContent.isRefreshing()){
            swipContent.setRefreshing(false);
        }
        Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();
    }
}
