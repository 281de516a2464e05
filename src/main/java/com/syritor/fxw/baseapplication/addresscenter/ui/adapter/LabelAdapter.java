/*
 * Supplies ListView rows for labels, each showing the group name with its member count and the
 * members' nicknames. getView reuses recycled rows through a holder kept in the view's tag, then
 * rebinds text and listeners for the current position. Tapping the content area opens
 * LabelEditActivity for that label. Tapping the right-hand area is passed to a listener registered
 * through setOnRightItemClickListener. updateListView swaps the list and redraws it.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.LabelListBean;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.LabelEditActivity;
import com.syritor.fxw.baseapplication.base.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 标签列表适配器
 */
public class LabelAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getCount calls size() without a null check, so the constructor needs a non-null list;
     * updateListView replaces null with an empty list.
     */
    private List<LabelListBean.ListBean> mList;

    public LabelAdapter(Context context, List<LabelListBean.ListBean> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public LabelListBean.ListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterHolder holder;
        // A row is inflated only when ListView has no recycled view to offer; storing the holder
        // as the tag lets recycled rows skip the view lookups.
        if(convertView==null){
            convertView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.activity_label_item,parent,false);
            holder = new AdapterHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_person = convertView.findViewById(R.id.tv_person);
            holder.linContent = convertView.findViewById(R.id.lin_content);
            holder.item_left = convertView.findViewById(R.id.lin_left);
            holder.item_right = convertView.findViewById(R.id.item_right);
            convertView.setTag(holder);
        }else{
            holder = (AdapterHolder) convertView.getTag();
        }
        // Example: a group named "Work" with a count of 3 shows "Work(3)".
        holder.tv_title.setText(mList.get(position).getGroupName()+"("+mList.get(position).getCountNum()+")");
        // Only a null nickname string shows the placeholder text; an empty string is shown as it
        // is.
        holder.tv_person.setText(mList.get(position).getNickNames()!=null ? mList.get(position).getNickNames() : "你未添加成员");
        // Listeners are set on every bind, so a recycled row's clicks refer to its current
        // position, not the one it was first created for.
        holder.linContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the group name is passed to the edit screen, under the "label" extra.
                mContext.startActivity(new Intent(mContext, LabelEditActivity.class).putExtra("label",
                        mList.get(position).getGroupName()));
            }
        });
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the right-hand area do nothing until a listener has been set.
                if(mListener!=null){
                    mListener.onRightItemClick(v,position);
                }
            }
        });
        return convertView;
    }

    public void updateListView(ArrayList<LabelListBean.ListBean> mList){
        if(mList==null){
            this.mList = new ArrayList<>();
        }else{
            this.mList = mList;
        }
        notifyDataSetChanged();
    }

    static class AdapterHolder {
        private LinearLayout item_left;
        private RelativeLayout item_right;
        private LinearLayout linContent;
        private TextView tv_title;
        private TextView tv_person;
    }

    /**
     * Null until setOnRightItemClickListener is called.
     */
    private onRightItemClickListener mListener = null;

    public void setOnRightItemClickListener(onRightItemClickListener listener){
        this.mListener = listener;
    }
    public interface onRightItemClickListener {
        void onRightItemClick(View v,int position);
    }
}
