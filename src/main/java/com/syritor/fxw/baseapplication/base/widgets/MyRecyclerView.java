/*
 * A RecyclerView that watches its own scroll state and calls onLoadMore each time scrolling stops
 * with the last adapter item on screen. Repeated scrolls that end at the bottom fire it again, so
 * the callback has to handle duplicate requests.
 */
package com.syritor.fxw.baseapplication.base.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可加载更多的 RecyclerView: 滑到最后一条并停下时回调 LoadingData.onLoadMore
 */
public class MyRecyclerView extends RecyclerView {

    private LoadingData loadingData;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the state becomes idle, so a fling triggers at most one call,
                // after it stops.
                if (newState == SCROLL_STATE_IDLE && loadingData != null && isLastItemVisible()) {
                    loadingData.onLoadMore();
                }
            }
        });
    }

    public void setLoadingData(LoadingData loadingData) {
        this.loadingData = loadingData;
    }

    /**
     * 最后一条是否已显示; 非 LinearLayoutManager 时看是否还能往下滑
     */
    private boolean isLastItemVisible() {
        Adapter adapter = getAdapter();
        // With no adapter or no items, a load is never triggered.
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // findLastVisibleItemPosition counts items that are only partly visible, so a last row
            // peeking at the bottom edge already counts; subclasses such as GridLayoutManager take
            // this path too.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == adapter.getItemCount() - 1;
        }
        // For other managers, true when the list cannot scroll any further down.
        return !canScrollVertically(1);
    }

    public interface LoadingData {
        void onLoadMore();
    }
}
