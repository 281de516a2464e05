/*
 * Shows two meeting lists in a swipeable pager, with the created-meetings page at index 0 and the
 * joined-meetings page at index 1, and two text tabs above it acting as a selector. Tapping a tab
 * moves the pager to that index. A page-change listener restyles both tabs whenever a page is
 * selected, so swiping and tapping end in the same highlighted state.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.ui.adapter.FragmentAdapter;
import com.syritor.fxw.baseapplication.usercenter.ui.fragment.MyCreateMeetingFragment;
import com.syritor.fxw.baseapplication.usercenter.ui.fragment.MyJoinMeetingFragment;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;

public class MeetingRecordActivity extends BaseMvpActivity<Meetpresenter> implements View.OnClickListener {
    private ViewPager mViewPager;
    private FragmentAdapter fragmentAdapter;
    private TextView tvJoin,tvCreate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_record;
    }

    @Override
    protected void init() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter's page order follows the addItem calls, so the create fragment must be added
        // first to match setCurrentItem(0) on the create tab and the i==0 branch in
        // onPageSelected.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.addItem(new MyCreateMeetingFragment());
        fragmentAdapter.addItem(new MyJoinMeetingFragment());

        mViewPager.setAdapter(fragmentAdapter);
        // A limit of 2 keeps the fragment of the page not shown alive while the other is on
        // screen, so switching back does not rebuild it.
        mViewPager.setOffscreenPageLimit(2);
        tvCreate =(TextView)findViewById(R.id.tv_my_create);
        tvJoin =(TextView)findViewById(R.id.tv_my_join);

        // Tab styling changes only from onPageSelected, so until the first selection the tabs keep
        // the look given by the layout.
        initMagicIndicator();
        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(0);
            }
        });
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
            }
        });
    }

    private void initMagicIndicator(){
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i==0){
                    tvCreate.setBackgroundResource(R.drawable.round_indicator_bg);
                    tvJoin.setBackgroundResource(R.drawable.shape_gray_white_15);
                    tvCreate.setTextColor(Color.WHITE);
                    tvJoin.setTextColor(ContextCompat.getColor(MeetingRecordActivity.this,R.color.color_8a8a8a));
                }else {
                    tvJoin.setBackgroundResource(R.drawable.round_indicator_bg);
                    tvCreate.setBackgroundResource(R.drawable.shape_gray_white_15);
                    tvJoin.setTextColor(Color.WHITE);
                    tvCreate.setTextColor(ContextCompat.getColor(MeetingRecordActivity.this,R.color.color_8a8a8a));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    protected void injectComponent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_return:
                finish();
                break;
        }
    }
}
