/*
 * Hosts the group-chat entry screen: a one-page ViewPager holding a GroupCreateFragment, a "start
 * group" text that opens GroupConstituteActivity, and a back arrow that closes the screen. The
 * base class supplies the layout id, and init then finds the views, builds the pager adapter and
 * attaches both click handlers.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.fragment.GroupCreateFragment;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.ui.adapter.FragmentAdapter;

/**
 * 创建群聊
 */
public class GroupActivity extends BaseMvpActivity<Addresspresenter> implements AddressView {
    private ImageView imReturn;
    private ViewPager mViewPager;
    private FragmentAdapter fragmentAdapter;
    private TextView tvStart,tvCreate,tvJoin;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_group;
    }

    @Override
    protected void injectComponent() {

    }

    @Override
    public void onMeetResult(Object o) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tvStart = (TextView) findViewById(R.id.tv_startgroup);
        imReturn = (ImageView) findViewById(R.id.im_return);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // The adapter gets a single page, GroupCreateFragment, at index 0, which setCurrentItem(0)
        // below shows first.
        fragmentAdapter.addItem(new GroupCreateFragment());
        mViewPager.setAdapter(fragmentAdapter);
        // Keeps one page on each side of the current one alive when it scrolls off screen.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GroupActivity.this, GroupConstituteActivity.class));
                // Replaces the default transition with the slide_in_down and slide_out_up
                // animations; it has to follow startActivity to apply to that launch.
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
            }
        });
        imReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initMagicIndicator() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the create tab and greys the join tab; any other position
                // does the reverse.
                if (position == 0) {
                    tvCreate.setBackgroundResource(R.drawable.round_indicator_bg);
                    tvJoin.setBackgroundResource(R.drawable.shape_gray_white_15);
                    tvCreate.setTextColor(Color.WHITE);
                    // Context.getColor(int) exists only from API 23, so on older devices the grey
                    // text colour is not applied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    tvJoin.setTextColor(GroupActivity.this.getColor(R.color.color_8a8a8a));
                } else {
                    tvJoin.setBackgroundResource(R.drawable.round_indicator_bg);
                    tvCreate.setBackgroundResource(R.drawable.shape_gray_white_15);
                    tvJoin.setTextColor(Color.WHITE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    tvCreate.setTextColor(GroupActivity.this.getColor(R.color.color_8a8a8a));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
