/*
 * Backs a ListView or GridView from a List of T that the adapter holds by reference. getView asks
 * the subclass for a layout id, reuses or inflates a row through ViewHolder, then passes the
 * holder and the item to convert. ViewHolder stores itself as the row view's tag and caches the
 * child views it finds, keyed by id. setData only swaps the list, so the caller must call
 * notifyDataSetChanged afterwards for the view to redraw.
 */
package com.syritor.fxw.baseapplication.base.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ListView/GridView 通用适配器: 子类给出条目布局(getItemLayoutRes)并在 convert 中绑定数据.
 * 超出数据范围的位置(子类 getCount 多算的格子)传入的 item 为 null
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;

    public CommonAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public CommonAdapter(Context context) {
        this.context = context;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Negative positions and a null list also yield null here instead of throwing.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids do not stay with an item when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // layoutId is only used when a new row is inflated; a recycled convertView keeps the
        // layout it was first inflated with.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, getItemLayoutRes(position), position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * 第 index 个条目的布局
     */
    public abstract int getItemLayoutRes(int index);

    /**
     * 条目 View 的缓存, 随 convertView 复用
     */
    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mConvertView;
        private int mPosition;

        private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            mConvertView.setTag(this);
            mPosition = position;
        }

        /**
         * A non-null convertView must have been created by this class, because its tag is cast
         * back to ViewHolder; on reuse only the stored position is refreshed.
         */
        static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
            if (convertView == null) {
                return new ViewHolder(context, parent, layoutId, position);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public int getPosition() {
            return mPosition;
        }

        public View findViewById(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }

        /**
         * The view with this id must be a TextView, or the cast throws.
         */
        public void setText(int viewId, String text) {
            ((TextView) findViewById(viewId)).setText(text);
        }
    }
}
