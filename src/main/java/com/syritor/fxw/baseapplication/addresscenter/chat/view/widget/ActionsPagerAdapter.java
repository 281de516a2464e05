/*
 * Lays out the "more" operation units as ViewPager pages of up to eight items each, in two rows of
 * four. getCount derives the page count from the unit list. instantiateItem builds each page's
 * views from that page's slice of the list and adds the page to the container, and destroyItem
 * removes it again. The page view itself is the key object, which isViewFromObject compares by
 * identity.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.view.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * "更多"操作的分页: 每页两行, 每行 4 个
 */
class ActionsPagerAdapter extends PagerAdapter {

    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 2 * COLUMNS;

    private final List<MessageOperaUnit> units;

    ActionsPagerAdapter(ViewPager viewPager, List<MessageOperaUnit> units) {
        this.units = units;
    }

    @Override
    public int getCount() {
        // This is ceiling division: 9 units give (9 + 7) / 8 = 2 pages, and an empty list gives 0
        // pages.
        return (units.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // Page 1 covers indices 8 to 15, cut off at the list size. Each page starts at a multiple
        // of eight, so its first index starts a row and row is never null when used.
        for (int i = position * PAGE_SIZE; i < Math.min(units.size(), (position + 1) * PAGE_SIZE); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(container.getContext());
                row.setWeightSum(COLUMNS);
                page.addView(row);
            }
            TextView item = new TextView(container.getContext());
            item.setText(units.get(i).getTitle());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 16, 0, 16);
            item.setCompoundDrawablesWithIntrinsicBounds(0, units.get(i).getIconResId(), 0, 0);
            item.setOnClickListener(units.get(i).getOnClickListener());
            // Zero width with weight 1, in a weight sum of 4, gives each item a quarter of the
            // row, even when the last row is short.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
