/*
 * Feeds a RecyclerView with system message records, framed by an optional header view at position
 * 0 and an optional footer view at the last position. getItemCount adds one slot for each attached
 * view, and getItemViewType picks header, footer or normal from the position. onCreateViewHolder
 * reuses the attached views or inflates the item layout. onBindViewHolder shifts the position back
 * by one when a header exists before reading the record, and fills the row. updateListView swaps
 * in a new list and redraws every row.
 */
package com.syritor.fxw.baseapplication.messagecenter.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.common.BaseApplication;
import com.syritor.fxw.baseapplication.base.ui.activity.PrivateWebView;
import com.syritor.fxw.baseapplication.base.util.DateTimeUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.messagecenter.bean.response.SystemMessageBean;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.MyMeetingRoomActivity;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.AdapterHolder> {

    /**
     * May be null until updateListView runs; getItemCount counts a null list as zero records, and
     * updateListView never stores null.
     */
    private List<SystemMessageBean.ResultBean.RecordsBean> mList;
    private Context mContext;

    private View mHeaderView;
    private View mFooterView;

    /**
     * Type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;

    public SystemMessageAdapter(Context mContext, List<SystemMessageBean.ResultBean.RecordsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Notifying an insertion at 0 makes the RecyclerView shift every existing row down by one.
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The footer is assigned before getItemCount is called, so the count already includes it; for
     * example, 3 records and no header give a count of 4, so position 3 is notified.
     */
    public void setFooterView(View footerView) {
        this.mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }


    @Override
    public int getItemViewType(int position) {
        // With neither extra view present, every position maps one-to-one to a record.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // Example with a header, a footer and 3 records: the count is 5, position 0 is the header,
        // 1 to 3 are records and 4 is the footer.
        if (position == getItemCount() - 1 && mFooterView != null) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Header and footer holders wrap the attached view objects themselves, so each of those views
     * backs at most one holder.
     */
    @Override
    public AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //进行判断显示类型，来创建返回不同的View
        if(mHeaderView != null && viewType == TYPE_HEADER) {
            return new AdapterHolder(mHeaderView);
        }
        if(mFooterView != null && viewType == TYPE_FOOTER){
            return new AdapterHolder(mFooterView);
        }

        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false);
        return new AdapterHolder(layout);
    }

    @Override
    public void onBindViewHolder(AdapterHolder holder, int adapterPosition) {
        Log.i("123",adapterPosition+":"+getItemViewType(adapterPosition));
        // With a header at adapter position 0, the records start at 1.
        final int position = mHeaderView == null ? adapterPosition : adapterPosition - 1;
        //判断是什么view ，绑定
        if(getItemViewType(adapterPosition) == TYPE_NORMAL){
            // Example: with a header, adapter position 2 reads record index 1.
            holder.tv_title.setText(mList.get(position).getTitle());
            holder.tv_desc.setText(mList.get(position).getText());
            // The start time string is parsed with the yyyy-MM-dd HH:mm:ss pattern into a
            // timestamp, and DateTimeUtil turns that into the displayed text.
            holder.tv_time.setText(DateTimeUtil.getTimeFormatText(UIUtils.date2TimeStamp(mList.get(position).getStartTime(),"yyyy-MM-dd HH:mm:ss"),true));


            // Visibility is set on both branches because holders are recycled; without the GONE
            // branch, a row could keep the expand area shown by an earlier record.
            if(mList.get(position).getAfterOpen()==1){
                holder.lin_expand.setVisibility(View.VISIBLE);
            }else{
                holder.lin_expand.setVisibility(View.GONE);
            }
            // The icon address is a fixed base path joined with the record's icon name.
            GlideEngine.loadImage(holder.im_head, Uri.parse("https://www.meeting.example/img/appPushConfig/" + mList.get(position).getAppMessageIcon()));

            // The listener captures the record index and reads mList when the click happens, so
            // after updateListView it reads the new list at that index.
            holder.lin_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // go_link opens PrivateWebView with the title and URL, go_zoom asks
                    // BaseApplication to act on the record's sid, and go_my_zoom and zoom_remind
                    // both open MyMeetingRoomActivity; a null or other module does nothing.
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity.
                    if(mList.get(position).getModule()!=null && mList.get(position).getModule().equals("go_link")){
                        mContext.startActivity(new Intent(mContext, PrivateWebView.class).putExtra("name", mList.get(position).getTitle())
                                .putExtra("url", mList.get(position).getNameUrl()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }else if(mList.get(position).getModule()!=null && mList.get(position).getModule().equals("go_zoom")){
                        BaseApplication.getInstance().getMeetByZoomid(mList.get(position).getSid());
                    }else if(mList.get(position).getModule()!=null && mList.get(position).getModule().equals("go_my_zoom")){
                        Intent intent = new Intent(mContext, MyMeetingRoomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else if(mList.get(position).getModule()!=null && mList.get(position).getModule().equals("zoom_remind")){
                        Intent intent = new Intent(mContext, MyMeetingRoomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
        }else if(getItemViewType(adapterPosition) == TYPE_FOOTER){

        }

    }



    @Override
    public int getItemCount() {
        // The count is the number of records plus one for each attached header or footer; a null
        // list counts as zero records.
        if(mHeaderView == null && mFooterView == null){
            if(mList!=null){
                return mList.size();
            }
            return 0;
        }else if(mHeaderView == null && mFooterView != null){
            if(mList!=null){
                return mList.size() + 1;
            }
            return 1;
        }else if(mHeaderView != null && mFooterView == null){
            if(mList!=null){
                return mList.size() + 1;
            }
            return 1;
        }else{
            if(mList!=null){
                return mList.size() + 2;
            }
            return 2;
        }
    }



    /**
     * Looks up the item layout's child views; for the header or footer view, any id the view lacks
     * leaves its field null.
     */
    public class AdapterHolder extends RecyclerView.ViewHolder {
        private ImageView im_head;
        private TextView tv_title;
        private TextView tv_desc;
        private TextView tv_time;

        private LinearLayout lin_expand;

        public AdapterHolder(View view) {
            super(view);

            im_head = (ImageView) view.findViewById(R.id.im_head);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_time = (TextView) view.findViewById(R.id.tv_time);


            lin_expand = (LinearLayout) view.findViewById(R.id.lin_expand);
        }
    }


    /**
     * A null argument becomes an empty list, so later calls to mList.size() and mList.get() run
     * against an empty list rather than null.
     */
    public void updateListView(ArrayList<SystemMessageBean.ResultBean.RecordsBean> listBean) {
        if (listBean == null) this.mList = new ArrayList<>();
        else {
            this.mList = listBean;
        }
        notifyDataSetChanged();
    }
}
