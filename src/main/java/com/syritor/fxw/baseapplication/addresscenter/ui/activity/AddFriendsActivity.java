/*
 * Entry screen for adding friends. It shows the signed-in user's number, read from stored user
 * data, and sends taps to one of three actions: going back, opening SearchFriendsActivity or
 * opening PhoneActivity. init wires the three tappable views to a single onClick, which picks the
 * action by view id.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;

public class AddFriendsActivity extends BaseMvpActivity<Addresspresenter> implements AddressView,View.OnClickListener{
    private ImageView im_return;
    private TextView tvNumber;
    private TextView tvSearch;
    private LinearLayout linAddPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friends;
    }


    @Override
    protected void injectComponent() {

    }

    @Override
    protected void init() {
        // All three click listeners route into the same onClick, which tells them apart by view
        // id.
        im_return = findViewById(R.id.im_return);
        tvNumber = findViewById(R.id.tv_number);
        tvSearch = findViewById(R.id.tv_search);
        linAddPhone = findViewById(R.id.lin_add_phone);
        tvSearch.setOnClickListener(this::onClick);
        im_return.setOnClickListener(this::onClick);
        linAddPhone.setOnClickListener(this::onClick);
        // The user record is read from SPUtil each time init runs, and the number is appended to a
        // fixed label.
        tvNumber.setText("我的飞鸽号："+ SPUtil.getInstance().getUser().getFlydoveno());
    }

    @Override
    public void onMeetResult(Object result) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_return) {
            finish();
        } else if (id == R.id.tv_search) {
            startActivity(new Intent(this,SearchFriendsActivity.class));
        } else if (id == R.id.lin_add_phone) {
            startActivity(new Intent(this,PhoneActivity.class));
        }
    }
}
