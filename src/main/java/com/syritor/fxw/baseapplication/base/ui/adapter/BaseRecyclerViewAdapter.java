/*
 * Generic RecyclerView adapter that keeps the list it was given, or a new empty one for null.
 * Refresh and append change that same list, so the caller's list changes too. Subclasses create
 * holders in onCreate and fill them in onBind, which receives the item at the bound position. The
 * inner holder stores an item and its position for subclasses.
 */
package com.syritor.fxw.baseapplication.base.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类: 持有传入的数据 List(同一对象, 增删都在其上进行), 子类实现 onCreate 和 onBind
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> mData;

    public BaseRecyclerViewAdapter(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBind(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 刷新: 用新数据替换列表内容
     */
    public void addItemTop(List<T> data) {
        // Passing the held list itself only notifies, because clearing first would empty it before
        // the copy. A null argument leaves the list empty.
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 在列表末尾追加数据
     */
    public void addAll(List<T> data) {
        // Appending the held list to itself would double it, so that case, like null, only
        // notifies.
        if (data != null && data != mData) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    protected abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    protected abstract void onBind(RecyclerView.ViewHolder holder, int position, T data);

    /**
     * 条目 ViewHolder 基类, 记下本行的数据和位置
     */
    public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        protected T data;
        protected int position;

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The stored position is the one at bind time and is not updated if items move without a
         * rebind.
         */
        public void setData(T data, int position) {
            this.data = data;
            this.position = position;
        }
    }
}
