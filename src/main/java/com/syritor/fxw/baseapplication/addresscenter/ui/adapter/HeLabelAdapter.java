/*
 * Shows a list of label strings as RecyclerView rows, with optional header and footer views in the
 * first and last slots. Each view that is set adds one slot to the count, getItemViewType picks
 * the header or footer slot by position, and binding reads the list at position - 1 when a header
 * exists. The list can be set in the constructor and replaced later through updateListView. Rows
 * have no click handling.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;

import java.util.ArrayList;
import java.util.List;

public class HeLabelAdapter extends RecyclerView.Adapter<HeLabelAdapter.AdapterHolder>{
    public static final int TYPE_HEADER=0;
    public static final int TYPE_FOOTER=1;
    public static final int TYPE_NORMAL=2;
    private Context mContext;
    private View mFooterView;
    private View mHeaderView;

    /**
     * May be null if the constructor was given null; getItemCount then counts only the header and
     * footer slots.
     */
    private List<String> mList;

    public HeLabelAdapter(Context context, List<String> list){
        this.mContext = context;
        this.mList = list;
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
        // The footer is stored before this call, so getItemCount()-1 is already the footer's slot;
        // for example, 4 labels with no header give position 4.
        notifyItemInserted(getItemCount()-1);
    }
    /**
     * 判断该position是否为列表头或列表尾，不是的话，默认返回TYPE_NORMAL
     */
    @Override
    public int getItemViewType(int position){
        // With neither view set, every position maps directly to a list index.
        if(mHeaderView==null && mFooterView==null){
            return TYPE_NORMAL;
        }
        if(position==0){//第一个item应该加载Header
            if (mHeaderView!=null) return TYPE_HEADER;
        }
        // Example: a header only and 3 labels give a count of 4; position 3 is last, but with no
        // footer it falls through to TYPE_NORMAL and shows mList.get(2).
        if (position==getItemCount()-1){//最后一个应该加载Footer
            if (mFooterView!=null) return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }
    @Override
    public AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Header
        if(mHeaderView!=null&&viewType==TYPE_HEADER){
            // Header and footer holders wrap the caller's own views instead of an inflated row
            // layout.
            return new AdapterHolder(mHeaderView);
        }
        //Footer
        if(mFooterView!=null&&viewType==TYPE_FOOTER){
            return new AdapterHolder(mFooterView);
        }
        //标准正常布局，和有header或footer无关
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_label_item_h, parent, false);
        return new AdapterHolder(v);
    }
    @Override
    public void onBindViewHolder(AdapterHolder holder, final int position) {
        int type = getItemViewType(position);
        if(type==TYPE_NORMAL){
            // The string is shown as the row text exactly as stored. With a header, adapter
            // position 1 shows mList.get(0).
            holder.tv_name.setText(mList.get(mHeaderView == null ? position : position - 1));
            return;
        }else if(type==TYPE_HEADER){
            // Header and footer views are filled by their owner, so binding leaves them alone.
            return ;
        }else{
            return;
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one for each view that is set; for example, 2 labels
        // with both views give 4.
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

    public void updateListView(ArrayList<String> mList){
        // A null argument is replaced by an empty list, so rows disappear without later binds
        // failing.
        if(mList==null){
            this.mList = new ArrayList<>();
        }else{
            this.mList = mList;
        }
        notifyDataSetChanged();
    }

    public class AdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView imLeft;
        private LinearLayout lContent;
        /**
         * imLeft and lContent are looked up here, but binding only sets tv_name.
         */
        public AdapterHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            imLeft = itemView.findViewById(R.id.im_left);
            lContent = itemView.findViewById(R.id.l_content);
        }
    }
}
