/*
 * Lets the user edit a friend's remark (display name) and see the labels set on that friend. init
 * reads the "identifier" and "remark" extras, wires the views and creates a presenter whose
 * results come back to this activity's onMeetResult and onError. onResume reloads the label list
 * each time the screen comes to the front, including on return from CreatePersonLabelActivity.
 * Confirming sends friendRemark through its own callback, and on success the local friend cache is
 * updated and result code 2 is returned with the new remark. RecyclerItemClickListener turns any
 * tap on the label row into a single click that opens the label editor.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.CommonLabelListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.HeLabelAdapter;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注标签
 */

public class RemarkLabelActivity extends BaseMvpActivity<Addresspresenter> implements AddressView ,View.OnClickListener{
    private RecyclerView recyclerView;

    private TextView tvTitle,tvReturn,tvOK,tvTopName,tv_hint;
    private ImageView imDelete;
    private EditText etName;
    private RelativeLayout linLabel;
    private HeLabelAdapter heLabelAdapter;
    /**
     * Backing list handed to HeLabelAdapter; later loads replace its contents through
     * updateListView.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Friend id taken from the launching intent; it stays null when the intent has no extras and
     * is passed on as-is to both presenter calls and to the label screen.
     */
    private String identifier;
    private String remark;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_remark_label;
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
        if (getIntent().getExtras() != null) {
            identifier = getIntent().getStringExtra("identifier");
            remark = getIntent().getStringExtra("remark");
        }
        // The activity is passed as the view, so friendLabelList results arrive in onMeetResult
        // below and failures arrive in onError.
        mPresenter = new Addresspresenter(RemarkLabelActivity.this, AddressRepositiry.newInstance(), this);
        tvReturn = findViewById(R.id.tv_return);
        tvTopName = findViewById(R.id.tv_top_name);
        tv_hint = findViewById(R.id.tv_hint);
        tvOK = findViewById(R.id.tv_ok);
        tvTitle = findViewById(R.id.tv_title);
        imDelete = findViewById(R.id.im_delete);
        etName = findViewById(R.id.et_name);
        recyclerView = findViewById(R.id.my_recy_view);
        linLabel = findViewById(R.id.lin_label);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RemarkLabelActivity.this);
        // Horizontal orientation puts the labels in one scrolling row.
        layoutManager.setOrientation(layoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        tvReturn.setOnClickListener(this);
        tvOK.setOnClickListener(this);
        imDelete.setOnClickListener(this);
        heLabelAdapter = new HeLabelAdapter(RemarkLabelActivity.this, mList);
        recyclerView.setAdapter(heLabelAdapter);
        linLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemarkLabelActivity.this, CreatePersonLabelActivity.class).putExtra("identifier", identifier));
            }
        });
        // A tap anywhere on the label row does the same as tapping linLabel; the listener reports
        // the RecyclerView itself, not the tapped label.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(RemarkLabelActivity.this, recyclerView, new RecyclerItemClickListener.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RemarkLabelActivity.this, CreatePersonLabelActivity.class).putExtra("identifier", identifier));
            }
        }));
        etName.setText(remark);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume rather than init so labels added in CreatePersonLabelActivity show up
        // on return; the token is read fresh on each call.
        mPresenter.friendLabelList(SPUtil.getInstance().getToken().getToken(), identifier, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_delete:
                etName.setText("");
                break;
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_ok:
                // The trimmed text must be non-empty, so input made only of spaces shows the
                // prompt tip and sends nothing.
                if (!TextUtils.isEmpty(etName.getText().toString().trim())) {
                    // A separate AddressView keeps this response out of the activity's own
                    // onMeetResult, which casts every result to CommonLabelListBean.
                    mPresenter.friendRemark(SPUtil.getInstance().getToken().getToken(), identifier, etName.getText().toString().trim(), new AddressView() {
                        @Override
                        public void onMeetResult(Object data) {
                            UIUtils.showTip("设置成功");
                            FriendManager.getInstance().setFriendInfo(identifier,etName.getText().toString().trim());
                            // Result code 2 goes back with the launching intent, whose "remark"
                            // extra is overwritten by the new trimmed name.
                            setResult(2, getIntent().putExtra("remark", etName.getText().toString().trim()));
                            finish();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            UIUtils.showTip(errorMsg);
                        }

                        @Override
                        public void showLoading() {

                        }

                        @Override
                        public void hideLoading() {

                        }
                    });

                } else {
                    UIUtils.showTip("请输入备注名");
                }

                break;
        }
    }

    @Override
    public void onMeetResult(Object data) {
        // The cast holds only because friendLabelList is the sole call that reports to this
        // activity as its view.
        CommonLabelListBean bean = (CommonLabelListBean) data;
        // A non-empty list shows the row and hides the hint, and an empty one does the reverse; in
        // both cases the adapter gets the new list.
        if (bean.getList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.GONE);

        } else {
            tv_hint.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        heLabelAdapter.updateListView((ArrayList) bean.getList());

    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        UIUtils.showTip(errorMsg);
    }

    @Override
    public void onBackPressed() {
        // Set before finishing, with the launching intent and its "remark" that the caller reads.
        setResult(2, getIntent());
        super.onBackPressed();
    }


    /**
     * Touch listener that treats a single tap anywhere on a RecyclerView as a click and hands the
     * RecyclerView to the callback.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private OnClickListener mListener;
        GestureDetector mGestureDetector;

        public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnClickListener listener) {
            mListener = listener;
            // onSingleTapUp returning true makes onTouchEvent report true on the finger-up of a
            // tap; long presses do nothing.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Returning true intercepts the tap, so child views of the row never receive it.
            if (rv != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onClick(rv);
                return true;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        public interface OnClickListener {
            void onClick(View view);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
