/*
 * Builds a paged action panel with a dot indicator. init finds the pager and the indicator
 * container inside the given view, backs the pager with an ActionsPagerAdapter over the unit list,
 * and then attaches a page listener. On each page change, setIndicator discards and recreates all
 * the dots, so the container keeps no state between calls.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.view.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syritor.fxw.baseapplication.R;

import java.util.List;

public class BottomBoxWave {

    public void init(View view,List<MessageOperaUnit> mOpttArray){

        ViewPager mViewPager = (ViewPager)view.findViewById(R.id.viewPager);
        ViewGroup mViewPagerIndicator = (ViewGroup)view.findViewById(R.id.actions_page_indicator);

        ActionsPagerAdapter mActionsPagerAdapter = new ActionsPagerAdapter(mViewPager,mOpttArray);
        mViewPager.setAdapter(mActionsPagerAdapter);
        // The page count is read only once here, so later changes to the adapter do not resize the
        // indicator.
        initPageListener(mViewPagerIndicator,mActionsPagerAdapter.getCount(),mViewPager);
    }

    private void initPageListener(final ViewGroup indicator,final int count,ViewPager mViewPager){
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                setIndicator(indicator,count,index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Draws page 0 at once, because the listener only fires on later page changes.
        setIndicator(indicator,count,0);
    }

    private void setIndicator(ViewGroup indicator,final int count,int select){
        // With zero or one page the indicator is left empty, so no dot is shown.
        if (count <= 1) {
            indicator.removeAllViews();
            return;
        }
        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(indicator.getContext());
            image.setId(i);
            // For a count of 3 and a select of 1, the dots read unselected, selected, unselected.
            if (i == select) {
                image.setBackgroundResource(R.drawable.page_selected);
            } else {
                image.setBackgroundResource(R.drawable.page_unselected);
            }
            indicator.addView(image);
        }
    }
}
