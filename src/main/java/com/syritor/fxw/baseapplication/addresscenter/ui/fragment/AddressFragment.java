/*
 * Shows the signed-in user's friends as a list sorted by sort letter, with a header of shortcut
 * rows, a letter side bar and a badge for unseen friend applications. onResume and pull-to-refresh
 * ask the presenter for friends 50 at a time. onMeetResult adds each page, re-sorts the whole
 * list, pushes it to the adapter and to FriendManager, and requests the next page while the
 * reported friend count is above page*50. The fields page, ismore and loading carry this paging
 * state from one callback to the next, and onError ends the chain. onViewCreated builds the
 * presenter and the adapter, and it runs before onResume uses them.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.NewApplyBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.AddFriendsActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.LabelActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.NewApplyActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.PhoneActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.SearchMemberActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.AddressSortAdapter;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.base.util.AddressComparator;
import com.syritor.fxw.baseapplication.base.util.CharacterParserUtil;
import com.syritor.fxw.baseapplication.base.util.GetCountryNameSort;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.base.widgets.SideBar;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录
 */
public class AddressFragment extends BaseMvpFragment<Addresspresenter> implements AddressView {

    private SideBar mSideBar;
    private TextView etSearch;
    private TextView mDialog;
    private RecyclerView mList;
    private ImageView imAdd;
    private RelativeLayout reNewApply;
    private RelativeLayout reGroup;
    private RelativeLayout reLabel;
    private RelativeLayout rePhone;
    private AddressSortAdapter addressSortAdapter;
    /**
     * The adapter receives this list as its data. It is cleared when a page-1 result arrives and
     * appended to on later pages, so after a full chain it holds every fetched friend in sorted
     * order.
     */
    private List<FriendListBean.PageBean.ListBean> mAllAddressList = new ArrayList<>();
    private AddressComparator pinyinComparator;
    private CharacterParserUtil characterParserUtil;
    private GetCountryNameSort countryChangeUtil;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * A 1-based page number; each request sends offset (page-1)*50, so page 3 asks for entries 100
     * to 149.
     */
    private int page = 1;
    /**
     * Set by every page result: true while the server's friendNum is greater than page*50.
     */
    private boolean ismore = true;
    /**
     * True from a load's first page request until its chain ends, so a refresh does not reset page
     * under a page still pending.
     */
    private boolean loading;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated view, so later calls to onCreateView return the same view
        // instead of inflating a new one.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_address, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new Addresspresenter(getContext(), AddressRepositiry.newInstance(), this);
        pinyinComparator = new AddressComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();

        etSearch = (TextView) view.findViewById(R.id.et_search);
        imAdd = (ImageView) view.findViewById(R.id.im_add);
        reNewApply = (RelativeLayout) view.findViewById(R.id.re_new_apply);
        reGroup = (RelativeLayout) view.findViewById(R.id.re_group);
        reLabel = (RelativeLayout) view.findViewById(R.id.re_label);
        rePhone = (RelativeLayout) view.findViewById(R.id.re_phone);
        mList = (RecyclerView) view.findViewById(R.id.mobile_lv_list);
        mSideBar = (SideBar) view.findViewById(R.id.mobile_sidebar);
        mDialog = (TextView) view.findViewById(R.id.mobile_dialog);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swip_content);
        // The side bar shows the touched letter in mDialog while the user drags over it.
        mSideBar.setTextView(mDialog);
        // A row click opens the friend details screen, passing the identifier, the uid and the
        // remark.
        addressSortAdapter = new AddressSortAdapter(getContext(), mAllAddressList, new AddressSortAdapter.Callback() {
            @Override
            public void SessionBackClick(FriendListBean.PageBean.ListBean callbackEntity) {
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_DATA", callbackEntity.getIdentifier());
                // uid arrives as a string and is parsed to an int; a null uid is sent as 0.
                bundle.putInt("uid", callbackEntity.getUid() != null ? Integer.parseInt(callbackEntity.getUid()) : 0);
                bundle.putString("remark", callbackEntity.getRemark());
                getActivity().startActivity(new Intent(getActivity(), FreiendInfoActivity.class).putExtras(bundle));
            }
        });
        mList.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        mList.setAdapter(addressSortAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so onMeetResult clears the list before
                // refilling it. While a load is still running its result stops the spinner.
                if (!loading) {
                    page = 1;
                    loading = true;
                    mPresenter.friendAll(SPUtil.getInstance().getToken().getToken(), 50, (page - 1) * 50, AddressFragment.this);
                }

            }
        });
        // Must run after the adapter exists, because setHead installs the header view on
        // addressSortAdapter.
        setHead();

        //点击侧边字母时滚动到对应位置
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = addressSortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mList.scrollToPosition(position);
                }
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type 0 is passed to the search screen as its mode extra.
                startActivity(new Intent(getContext(), SearchMemberActivity.class).putExtra("type", 0));
            }
        });
        imAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AddFriendsActivity.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the full friend list from page 1, then fetches pending friend
        // applications. A page still pending at pause was dropped with the pause.
        page = 1;
        loading = true;
        mPresenter.friendAll(SPUtil.getInstance().getToken().getToken(), 50, (page - 1) * 50, AddressFragment.this);
        // The pending-applications request gets its own anonymous view, so its result never
        // reaches this fragment's onMeetResult or onError.
        mPresenter.pendencyList(SPUtil.getInstance().getToken().getToken(), "20", new AddressView() {

            @Override
            public void onMeetResult(Object entity) {
                NewApplyBean newApplyBean = (NewApplyBean) entity;
                // A null result or an empty pending list hides the badge.
                if (newApplyBean != null && newApplyBean.getData().getPendencyItem() != null && newApplyBean.getData().getPendencyItem().size() > 0) {
                    // The badge stays hidden only when the stored "newapplyid" value equals the
                    // logged-in user followed by the first pending item's ToAccount. Any other
                    // stored value, including the empty default, shows it.
                    if (SPUtil.getInstance().get(UIUtils.getContext(), "newapplyid", "").equals(TIMManager.getInstance().getLoginUser() + newApplyBean.getData().getPendencyItem().get(0).getToAccount())) {
                        tv_point.setVisibility(View.GONE);
                    } else {
                        tv_point.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_point.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String error) {
                UIUtils.showTip(error);
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });
    }

    /**
     * The unread badge in the list header. setHead assigns it during onViewCreated, before
     * onResume's callback can touch it.
     */
    TextView tv_point;

    /**
     * Inflates the header, wires its four rows to their screens, hides the badge until the pending
     * result arrives, and installs the header on the adapter. The rows are looked up in the header
     * view itself.
     */
    private void setHead() {
        View headView = View.inflate(getContext(), R.layout.head_address_item, null);
        RelativeLayout reNewApply = (RelativeLayout) headView.findViewById(R.id.re_new_apply);
        RelativeLayout reGroup = (RelativeLayout) headView.findViewById(R.id.re_group);
        RelativeLayout reLabel = (RelativeLayout) headView.findViewById(R.id.re_label);
        RelativeLayout rePhone = (RelativeLayout) headView.findViewById(R.id.re_phone);
        tv_point = (TextView) headView.findViewById(R.id.msg_total_unread);
        tv_point.setVisibility(View.GONE);
        reNewApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewApplyActivity.class));
            }
        });
        reGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GroupActivity.class));
            }
        });
        reLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LabelActivity.class));
            }
        });
        rePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PhoneActivity.class));
            }
        });
        addressSortAdapter.setHeaderView(headView);
    }


    @Override
    protected void injectComponent() {

    }


    @Override
    public void onMeetResult(Object entity) {
        // Trace with friendNum 120. Page 1: 120 > 50, so page 2 is requested at offset 50. Page 2:
        // 120 > 100, so page 3 is requested at offset 100. Page 3: 120 > 150 is false, so the
        // chain stops and loading becomes false.
        FriendListBean friendListBean = (FriendListBean) entity;
        if (friendListBean.getPage().getFriendNum() > page * 50) {
            ismore = true;
        } else {
            ismore = false;
        }
        // Clearing only on page 1 makes a reload replace the old list, while later pages add to
        // it.
        if (page == 1) {
            mAllAddressList.clear();
        }
        if (friendListBean.getPage().getList() != null && friendListBean.getPage().getList().size() > 0) {
            for (int i = 0; i < friendListBean.getPage().getList().size(); i++) {
                FriendListBean.PageBean.ListBean friendBean = friendListBean.getPage().getList().get(i);
                // The sort letter comes from the nick's pinyin form; if that gives null, the raw
                // nick is tried instead.
                String pinyinKey = characterParserUtil.getSelling(friendListBean.getPage().getList().get(i).getNick());
                String firstLetters = countryChangeUtil.getSortLetterBySortKey(pinyinKey);
                if (firstLetters == null) {
                    firstLetters = countryChangeUtil.getSortLetterBySortKey(friendListBean.getPage().getList().get(i).getNick());
                }
                friendBean.setSortLetters(firstLetters);
                mAllAddressList.add(friendBean);
            }
            if (mAllAddressList != null && mAllAddressList.size() > 0) {
                // The whole list is sorted again after every page, so the adapter always receives
                // it in sorted order.
                Collections.sort(mAllAddressList, pinyinComparator);
                addressSortAdapter.updateListView((ArrayList<FriendListBean.PageBean.ListBean>) mAllAddressList);
                // FriendManager is handed mAllAddressList after each page, so it sees the friends
                // gathered so far.
                FriendManager.getInstance().setmFrindInfoMembers(mAllAddressList);
            }
            if (ismore) {
                page++;
                mPresenter.friendAll(SPUtil.getInstance().getToken().getToken(), 50, (page - 1) * 50, AddressFragment.this);
            }
            // loading stays true only when another page was just requested, which keeps
            // pull-to-refresh from restarting mid-chain.
            loading = ismore;
        } else {
            // An empty page ends the chain. On page 1 the list was already cleared, so the adapter
            // is refreshed with nothing.
            loading = false;
            addressSortAdapter.updateListView((ArrayList<FriendListBean.PageBean.ListBean>) mAllAddressList);
        }
        // The spinner is stopped after every page result, including pages that request another.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // When the error text contains this marker, the stored token, the user and the friend
        // cache are cleared, the login screen opens, and the host activity finishes.
        if (error.contains("\u91cd\u65b0\u767b\u5f55")) {
            SPUtil.getInstance().clearToken();
            SPUtil.getInstance().clearUser();
            FriendManager.getInstance().destroyFriend();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
        // Resets loading so the next pull-to-refresh can start a new load.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        UIUtils.showTip(error);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public int[] getChildViewIds() {
        // No child view ids are supplied to the base fragment.
        return null;
    }

    @Override
    public int getRootViewId() {
        // Gives the base fragment the id of the layout's root view.
        return R.id.main;
    }
}
