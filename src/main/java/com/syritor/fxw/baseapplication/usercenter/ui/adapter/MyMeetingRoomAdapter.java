/*
 * Backs a RecyclerView of meeting rooms, binding each record's name, tab, capacity and end date
 * into item_my_meeting_room rows. Two flags on the record drive the layout. isExpire switches the
 * expiry label, the colours and the open button, and isAffiliated shows a renewal area plus an
 * extras area with up to five text lines. Clicks on the open button and on the renewal area are
 * forwarded to the listener given to setListenter.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.zoomcenter.bean.MeetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会议室
 */
public class MyMeetingRoomAdapter extends RecyclerView.Adapter<MyMeetingRoomAdapter.AdapterHolder> {

    /**
     * Used only to resolve colour resources while binding.
     */
    private Context mContext;

    private List<MeetBean.PageBean.RecordsBean> mList = new ArrayList<>();
    private OnAdapterClickListenter listenter;

    public MyMeetingRoomAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    @NonNull
    public AdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_meeting_room, parent, false);
        return new AdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHolder holder, int position) {
        MeetBean.PageBean.RecordsBean bean = mList.get(position);
        if (bean != null) {
            holder.tv_meet_name.setText(bean.getZoomname());
            // Concatenating with an empty string yields a String; getZoomtab() must be non-null
            // for toString to be called.
            holder.tv_meet_number.setText("" + bean.getZoomtab().toString());
            // For example, a capacity of 50 displays as "50人会议室".
            holder.tv_meet_cap.setText(bean.getMeetingcapacity() + "人会议室");

            // Shows only the text before the first space of the end value, so a date-time string
            // keeps just its date part.
            holder.tv_date.setText(bean.getEndat().split(" ")[0]);

            // An isExpire of 1 marks the room expired, and any other value takes the active
            // branch. Both branches set the label, both colours and the open button's visibility,
            // because a recycled holder would otherwise keep the previous row's state.
            if (bean.getIsExpire() ==1) {
                holder.tv_guoqi.setText("已经过期:");
                holder.tv_guoqi.setTextColor(ContextCompat.getColor(mContext,R.color.red_ff3030));
                holder.tv_date.setTextColor(ContextCompat.getColor(mContext,R.color.red_ff3030));

                holder.tv_open.setVisibility(View.GONE);
            } else {
                holder.tv_guoqi.setText("到期时间:");
                holder.tv_guoqi.setTextColor(ContextCompat.getColor(mContext,R.color.grey_848484));
                holder.tv_date.setTextColor(ContextCompat.getColor(mContext,R.color.color_212121));
                holder.tv_open.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on every bind, so a click reports the record bound most
            // recently to this holder.
            holder.tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenter.openMeet(bean);
                }
            });
            // An isAffiliated of 1 shows the renewal area and the extras area; any other value
            // hides both.
            if (bean.getIsAffiliated() == 1) {
                holder.l_xufei.setVisibility(View.VISIBLE);
                holder.l_fujia.setVisibility(View.VISIBLE);
                List<String> list = bean.getList();
                if (list != null) {
                    // The number of extras decides how many of the five lines are filled and
                    // shown. For example, three entries fill and show tv_one to tv_three and hide
                    // tv_four and tv_five.
                    switch (list.size()) {
                        // With no entries the whole extras area is hidden, so the five lines
                        // themselves are left as they were.
                        case 0:
                            holder.l_fujia.setVisibility(View.GONE);
                            break;
                        case 1:
                            holder.tv_one.setText(list.get(0));
                            holder.l_fujia.setVisibility(View.VISIBLE);
                            holder.tv_one.setVisibility(View.VISIBLE);
                            holder.tv_two.setVisibility(View.GONE);
                            holder.tv_three.setVisibility(View.GONE);
                            holder.tv_four.setVisibility(View.GONE);
                            holder.tv_five.setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.tv_one.setText(list.get(0));
                            holder.tv_two.setText(list.get(1));
                            holder.l_fujia.setVisibility(View.VISIBLE);
                            holder.tv_one.setVisibility(View.VISIBLE);
                            holder.tv_two.setVisibility(View.VISIBLE);
                            holder.tv_three.setVisibility(View.GONE);
                            holder.tv_four.setVisibility(View.GONE);
                            holder.tv_five.setVisibility(View.GONE);
                            break;
                        case 3:
                            holder.tv_one.setText(list.get(0));
                            holder.tv_two.setText(list.get(1));
                            holder.tv_three.setText(list.get(2));
                            holder.l_fujia.setVisibility(View.VISIBLE);
                            holder.tv_one.setVisibility(View.VISIBLE);
                            holder.tv_two.setVisibility(View.VISIBLE);
                            holder.tv_three.setVisibility(View.VISIBLE);
                            holder.tv_four.setVisibility(View.GONE);
                            holder.tv_five.setVisibility(View.GONE);
                            break;
                        case 4:
                            holder.tv_one.setText(list.get(0));
                            holder.tv_two.setText(list.get(1));
                            holder.tv_three.setText(list.get(2));
                            holder.tv_four.setText(list.get(3));
                            holder.l_fujia.setVisibility(View.VISIBLE);
                            holder.tv_one.setVisibility(View.VISIBLE);
                            holder.tv_two.setVisibility(View.VISIBLE);
                            holder.tv_three.setVisibility(View.VISIBLE);
                            holder.tv_four.setVisibility(View.VISIBLE);
                            holder.tv_five.setVisibility(View.GONE);
                            break;
                        case 5:
                            holder.tv_one.setText(list.get(0));
                            holder.tv_two.setText(list.get(1));
                            holder.tv_three.setText(list.get(2));
                            holder.tv_four.setText(list.get(3));
                            holder.tv_five.setText(list.get(4));
                            holder.l_fujia.setVisibility(View.VISIBLE);
                            holder.tv_one.setVisibility(View.VISIBLE);
                            holder.tv_two.setVisibility(View.VISIBLE);
                            holder.tv_three.setVisibility(View.VISIBLE);
                            holder.tv_four.setVisibility(View.VISIBLE);
                            holder.tv_five.setVisibility(View.VISIBLE);
                            break;
                        // Six or more entries fill only the first five lines, and the remaining
                        // entries are not displayed.
                        default:
                            holder.tv_one.setText(list.get(0));
                            holder.tv_two.setText(list.get(1));
                            holder.tv_three.setText(list.get(2));
                            holder.tv_four.setText(list.get(3));
                            holder.tv_five.setText(list.get(4));
                            holder.l_fujia.setVisibility(View.VISIBLE);
                            holder.tv_one.setVisibility(View.VISIBLE);
                            holder.tv_two.setVisibility(View.VISIBLE);
                            holder.tv_three.setVisibility(View.VISIBLE);
                            holder.tv_four.setVisibility(View.VISIBLE);
                            holder.tv_five.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            } else {
                holder.l_xufei.setVisibility(View.GONE);
                holder.l_fujia.setVisibility(View.GONE);
            }
            // The renewal callback receives no record, so the listener is not told which row was
            // clicked.
            holder.l_xufei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenter.openXF();
                }
            });
        }
    }

    /**
     * Replaces the contents with the given items and rebinds every row; the caller's list object
     * itself is not kept.
     */
    public void updateListView(ArrayList<MeetBean.PageBean.RecordsBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches each view lookup once per inflated row, so binding only sets text, colour and
     * visibility.
     */
    public class AdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_meet_name;
        private TextView tv_meet_number;
        private TextView tv_meet_cap;
        private TextView tv_date;
        private TextView tv_one;
        private TextView tv_two;
        private TextView tv_three;
        private TextView tv_four;
        private TextView tv_five;
        private TextView tv_open;
        private LinearLayout l_fujia, l_xufei;
        private TextView tv_guoqi;

        public AdapterHolder(View view) {
            super(view);
            tv_meet_name = view.findViewById(R.id.tv_meet_name);
            tv_meet_number = view.findViewById(R.id.tv_meet_number);
            tv_meet_cap = view.findViewById(R.id.tv_meet_cap);
            tv_date = view.findViewById(R.id.tv_date);
            tv_one = view.findViewById(R.id.tv_one);
            tv_two = view.findViewById(R.id.tv_two);
            tv_three = view.findViewById(R.id.tv_three);
            tv_four = view.findViewById(R.id.tv_four);
            tv_five = view.findViewById(R.id.tv_five);
            tv_open = view.findViewById(R.id.tv_open);
            l_fujia = view.findViewById(R.id.l_fujia);
            l_xufei = view.findViewById(R.id.l_xufei);
            tv_guoqi = view.findViewById(R.id.tv_guoqi);


        }
    }

    /**
     * Must be called before any open button or renewal area is clicked, since both click handlers
     * call the listener directly.
     */
    public void setListenter(OnAdapterClickListenter listenter) {
        this.listenter = listenter;
    }

    /**
     * openMeet receives the record bound to the clicked row; openXF takes no arguments.
     */
    public interface OnAdapterClickListenter {
        void OnItemClick(int position);

        void openMeet(MeetBean.PageBean.RecordsBean bean);

        void openXF();


    }

}
