/*
 * Shows group search results as RecyclerView rows, with an optional header view before the rows
 * and an optional footer view after them. getItemCount adds one slot for each of these views that
 * is set, and getItemViewType gives slot 0 to the header and the last slot to the footer.
 * onBindViewHolder moves the position back by one when a header exists, so that it indexes the
 * list. Tapping a row opens GroupApplyActivity with that group's id and name. Until updateListView
 * runs, the list is null and the count covers only the header and footer slots.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.GroupInfoBean;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupApplyActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchAdapter extends RecyclerView.Adapter<GroupSearchAdapter.AdapterHolder>{
    public static final int TYPE_HEADER=0;
    public static final int TYPE_FOOTER=1;
    public static final int TYPE_NORMAL=2;
    /**
     * Used to start GroupApplyActivity from a row click, so it must be a context that can start
     * activities.
     */
    private Context mContext;
    private View mFooterView;
    private View mHeaderView;

    /**
     * Null until updateListView is first called; getItemCount treats null as an empty list.
     */
    private List<GroupInfoBean.ListBean> mList;

    public GroupSearchAdapter(Context context){
        this.mContext = context;
    }
    public View getHeaderView(){
        return mHeaderView;
    }
    public void setHeaderView(View headerView){
        mHeaderView = headerView;
        notifyItemInserted(0);
    }
    public View getFooterView(){
        return mFooterView;
    }
    public void setFooterView(View footerView){
        mFooterView = footerView;
        // The footer is stored first, so getItemCount already includes its slot and
        // getItemCount()-1 is the footer's own position; for example, 3 rows plus a footer give
        // position 3.
        notifyItemInserted(getItemCount()-1);
    }
    /**
     * 判断该position是否为列表头或列表尾，不是的话，默认返回TYPE_NORMAL
     */
    @Override
    public int getItemViewType(int position){
        // With neither view set, every position is a list row, so the position checks below are
        // skipped.
        if(mHeaderView==null && mFooterView==null){
            return TYPE_NORMAL;
        }
        if(position==0){//第一个item应该加载Header
            if (mHeaderView!=null) return TYPE_HEADER;
        }
        // Example: a header, 2 rows and a footer give a count of 4, so position 3 is the footer,
        // position 0 is the header, and positions 1 and 2 are rows.
        if (position==getItemCount()-1){//最后一个应该加载Footer
            if (mFooterView!=null) return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }
    @Override
    public AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Header
        if(mHeaderView!=null&&viewType==TYPE_HEADER){
            // Header and footer holders wrap the caller's views directly rather than inflating a
            // layout.
            return new AdapterHolder(mHeaderView);
        }
        //Footer
        if(mFooterView!=null&&viewType==TYPE_FOOTER){
            return new AdapterHolder(mFooterView);
        }
        //标准正常布局，和有header或footer无关
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_group_create_item,parent,false);
        return new AdapterHolder(v);
    }
    @Override
    public void onBindViewHolder(AdapterHolder holder, final int adapterPosition) {
        int type = getItemViewType(adapterPosition);
        // With a header, adapter position 1 shows mList.get(0).
        final int position = mHeaderView == null ? adapterPosition : adapterPosition - 1;
        // Only TYPE_NORMAL reads from the list, so the shifted index is never used for a footer
        // slot.
        if(type==TYPE_NORMAL){
            holder.tv_name.setText(mList.get(position).getGroupName());
            // The listener captures the index from this bind, so a recycled holder gets a new
            // listener each time it is rebound.
            holder.linItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_DATA",mList.get(position).getGroupId());
                    bundle.putString("groupname",mList.get(position).getGroupName());
                    mContext.startActivity(new Intent(mContext,GroupApplyActivity.class).putExtras(bundle));
                }
            });
            return;
        }else if(type==TYPE_HEADER){
            // Header and footer content comes from the caller's views, so nothing is bound here.
            return ;
        }else{
            return;
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one per view that is set; for example, 5 rows with only
        // a header give 6, and with both views they give 7.
        if(mHeaderView==null&&mFooterView==null){
            return mList!=null ? mList.size() : 0;
        }else if(mHeaderView==null&&mFooterView!=null){
            return mList!=null ? mList.size()+1 : 1;
        }else if(mHeaderView!=null&&mFooterView==null){
            return mList!=null ? mList.size()+1 : 1;
        }else{
            return mList!=null ? mList.size()+2 : 2;
        }
    }

    public void updateListView(ArrayList<GroupInfoBean.ListBean> mList){
        // A null argument becomes an empty list, so later counting and binding never see null; a
        // non-null list is kept as the same object.
        if(mList==null){
            this.mList = new ArrayList<>();
        }else{
            this.mList = mList;
        }
        notifyDataSetChanged();
    }

    public class AdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_message;
        private TextView tv_status;
        private ImageView im_head;
        private LinearLayout linItem;
        /**
         * Child views are looked up once, when the holder is created, so binding only sets text
         * and listeners; binding uses only tv_name and linItem.
         */
        public AdapterHolder(View itemView) {
            super(itemView);
            im_head = itemView.findViewById(R.id.im_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_status = itemView.findViewById(R.id.tv_status);
            linItem = itemView.findViewById(R.id.lin_item);
        }
    }
}
