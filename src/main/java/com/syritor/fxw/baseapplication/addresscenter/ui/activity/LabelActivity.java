/*
 * Lists the user's labels and lets the user create and delete them. Each onResume asks the
 * presenter for the label list with the stored token, so the list reloads on first show and after
 * returning from CreateLabelActivity, which both add buttons open. onMeetResult switches between
 * the list layout and the empty layout. A row's right-side action deletes that label through
 * labelDelete, using its own callback that removes the row locally on success.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.LabelListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.LabelAdapter;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.messagecenter.chat.view.SessionListView;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseMvpActivity<Addresspresenter> implements AddressView {


    private ImageView imReturn;
    private LinearLayout linLabelAdd;
    private SessionListView myRecyclerView;
    private LabelAdapter labelAdapter;
    /**
     * Backing list shared with labelAdapter; a successful load replaces it with the response's
     * list, and a delete removes from whichever list the field holds at that moment.
     */
    private List<LabelListBean.ListBean> mList = new ArrayList<>();
    /**
     * l1 wraps the populated list and l2 the empty state; onMeetResult makes exactly one of them
     * visible.
     */
    private LinearLayout l1, l2;
    private TextView tv_create;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label;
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
        imReturn = findViewById(R.id.im_return);
        linLabelAdd = findViewById(R.id.lin_label_add);
        myRecyclerView = findViewById(R.id.my_recy_view);
        tv_create = findViewById(R.id.tv_create);


        l1 = findViewById(R.id.l_1);
        l2 = findViewById(R.id.l_2);
        linLabelAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LabelActivity.this, CreateLabelActivity.class));
            }
        });

        labelAdapter = new LabelAdapter(this, mList);
        myRecyclerView.setAdapter(labelAdapter);
        labelAdapter.setOnRightItemClickListener(new LabelAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, final int position) {
                ArrayList<String> arrayList = new ArrayList<>();
                // The name is read at click time, so position must still be inside mList; the
                // delete request carries a one-element list holding just that name.
                final String groupName = mList.get(position).getGroupName();
                arrayList.add(groupName);
                mPresenter.labelDelete(SPUtil.getInstance().getToken().getToken(), arrayList, new AddressView() {
                    @Override
                    public void onMeetResult(Object data) {
                        // The row is found again by its name, since mList may have changed or been
                        // reloaded since the click.
                        for (int i = 0; i < mList.size(); i++) {
                            if (groupName.equals(mList.get(i).getGroupName())) {
                                mList.remove(i);
                                break;
                            }
                        }
                        // The cast needs mList to be an ArrayList at runtime, as the initial list
                        // is. The adapter is refreshed and the tip shown even when no row matched
                        // the name.
                        labelAdapter.updateListView((ArrayList<LabelListBean.ListBean>) mList);
                        UIUtils.showTip("操作成功");
                    }

                    @Override
                    public void onError(String msg) {
                        // A message asking for re-login clears the token and user, tears down
                        // friend state, opens LoginActivity and closes this screen; the tip is
                        // shown either way.
                        if (msg.contains("重新登录")) {
                            SPUtil.getInstance().clearToken();
                            SPUtil.getInstance().clearUser();
                            FriendManager.getInstance().destroyFriend();
                            startActivity(new Intent(LabelActivity.this, LoginActivity.class));
                            finish();
                        }
                        UIUtils.showTip(msg);
                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }
                });
                // The list view's state is reset right after the request is sent, without waiting
                // for its result.
                myRecyclerView.resetState();
            }
        });
        imReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the add row; in both cases the new label shows up through the
                // reload in onResume.
                startActivity(new Intent(LabelActivity.this, CreateLabelActivity.class));

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "1" argument is passed through unchanged; this activity is the view, so results
        // arrive in its own onMeetResult.
        mPresenter.labelList(SPUtil.getInstance().getToken().getToken(), "1", this);
    }

    @Override
    public void onMeetResult(Object data) {
        LabelListBean labelListBean = (LabelListBean) data;
        // A null or empty list shows the empty layout and leaves mList and the adapter unchanged,
        // so rows from an earlier load are not cleared from the adapter.
        if (labelListBean.getList() != null && labelListBean.getList().size() > 0) {
            l1.setVisibility(View.VISIBLE);
            l2.setVisibility(View.GONE);
            // mList is replaced rather than refilled, so later deletes act on the newest list
            // through the field.
            mList = labelListBean.getList();
            labelAdapter.updateListView((ArrayList<LabelListBean.ListBean>) mList);
        } else {
            l2.setVisibility(View.VISIBLE);
            l1.setVisibility(View.GONE);
        }
    }
}
