/*
 * Measures a vertical list at the full height of its content whenever the height is not fixed.
 * Each adapter item is fetched from the Recycler, measured with unbounded height, added to the
 * total and given back to the recycler. The width is the widest item. The heights are summed, so
 * vertical stacking is assumed. A fixed height falls back to normal LinearLayoutManager measuring.
 */
package com.syritor.fxw.baseapplication.base.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 测量全部条目的纵向 LinearLayoutManager: RecyclerView 高度不固定时(如放在 ScrollView 里)按所有条目的总高度显示
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    private final Rect mDecorInsets = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 由 onMeasure 自行测量, 不走 RecyclerView 的自动测量
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        // Must stay false, or RecyclerView would use its own auto-measure path and skip the
        // onMeasure below.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // 高度已固定(如 match_parent), 照常测量, 条目由滚动回收
        if (heightMode == View.MeasureSpec.EXACTLY) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        // Binds and measures every item on each measure pass, so the cost grows with the item
        // count.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Fills mDecorInsets with this child's ItemDecoration offsets; the same Rect is reused
            // for every item.
            calculateItemDecorationsForChild(view, mDecorInsets);
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    horizontalPadding + p.leftMargin + p.rightMargin + mDecorInsets.left + mDecorInsets.right, p.width);
            // Height is given as UNSPECIFIED so wrap_content items report their natural height;
            // getChildMeasureSpec still honors a fixed p.height.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    verticalPadding + p.topMargin + p.bottomMargin + mDecorInsets.top + mDecorInsets.bottom, p.height);
            view.measure(childWidthSpec, childHeightSpec);
            width = Math.max(width, view.getMeasuredWidth() + p.leftMargin + p.rightMargin + mDecorInsets.left + mDecorInsets.right);
            height += view.getMeasuredHeight() + p.topMargin + p.bottomMargin + mDecorInsets.top + mDecorInsets.bottom;
            // Given back to the pool so the later layout pass can reuse the bound view.
            recycler.recycleView(view);
        }
        width += horizontalPadding;
        height += verticalPadding;

        // E.g. with the widest item at 250 plus 20 padding, AT_MOST 300 gives 270 and EXACTLY 300
        // gives 300.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // UNSPECIFIED height, as inside a ScrollView, keeps the full sum; AT_MOST caps it at the
        // limit.
        if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }
}
