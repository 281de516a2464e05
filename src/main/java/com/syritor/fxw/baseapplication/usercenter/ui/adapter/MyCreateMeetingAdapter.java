/*
 * Backs a RecyclerView of meeting records, showing each record's topic and creation date in
 * item_my_create_meeting rows. The data lives only in mList, which updateListView replaces
 * wholesale before refreshing all rows.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.usercenter.bean.response.MeetHistoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我创建的会议
 */
public class MyCreateMeetingAdapter extends RecyclerView.Adapter<MyCreateMeetingAdapter.AdapterHolder> {

    private List<MeetHistoryResponse.PageBean.RecordsBean> mList = new ArrayList<>();

    @Override
    @NonNull
    public AdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_create_meeting, parent, false);
        return new AdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHolder holder, int position) {
        MeetHistoryResponse.PageBean.RecordsBean bean = mList.get(position);
        if (bean != null) {
            holder.tvMeetTheme.setText(bean.getTopic());
            holder.tvDate.setText(bean.getCreateDate());

        }
    }

    /**
     * Copies the given items into the adapter's own list, so later additions or removals in the
     * caller's list are not seen until the next call. notifyDataSetChanged then rebinds every
     * visible row.
     */
    public void updateListView(ArrayList<MeetHistoryResponse.PageBean.RecordsBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding does not search the layout again.
     */
    public class AdapterHolder extends RecyclerView.ViewHolder {
        private TextView tvMeetTheme;
        private TextView tvDate;

        public AdapterHolder(View view) {
            super(view);
            tvMeetTheme = view.findViewById(R.id.tv_meet_theme);
            tvDate = view.findViewById(R.id.tv_date);

        }
    }


}
