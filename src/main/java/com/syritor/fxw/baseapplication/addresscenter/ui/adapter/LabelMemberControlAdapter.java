/*
 * Builds the member grid for a label: each member appears as an avatar, followed by an add tile
 * and a remove tile. setDataSource copies up to eight members, or all of them when ismore is true,
 * into the adapter's own list, then appends two marker entries with memberType -100 and -101.
 * getView recognises these markers and passes their taps to the GroupMemberControler's
 * addMemberControl and delMemberControl. Member avatars load through GlideEngine, with a default
 * image when there is no head value. Tile taps have no effect until setControler has been called.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.LabelFriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.view.GroupMemberControler;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *  标签成员列表适配
 */

public class LabelMemberControlAdapter extends BaseAdapter {


    /**
     * The adapter's own copy of the members, starting empty so getCount returns 0 before
     * setDataSource runs.
     */
    private List<LabelFriendListBean.ListBean> mGroupMembers = new ArrayList<>();
    /**
     * When true, every member is shown; when false, setDataSource shows at most eight.
     */
    private boolean ismore;
    private GroupMemberControler mControler;

    public LabelMemberControlAdapter(boolean ismore) {
        this.ismore = ismore;
    }

    public void setControler(GroupMemberControler controler) {
        mControler = controler;
    }

    @Override
    public int getCount() {
        return mGroupMembers.size();
    }

    @Override
    public LabelFriendListBean.ListBean getItem(int position) {
        return mGroupMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so a row never carries
        // state from an earlier position.
        View item_view = LayoutInflater.from(UIUtils.getContext()).inflate(
                R.layout.group_member_adpater, parent, false);
        MyViewHolder holder = new MyViewHolder();
        holder.memberIcon = (CircleTextImageView) item_view.findViewById(R.id.group_member_icon);
        holder.memberName = (TextView) item_view.findViewById(R.id.group_member_name);
        holder.memberName.setVisibility(View.GONE);
        LabelFriendListBean.ListBean info = getItem(position);
        item_view.setOnClickListener(null);
        holder.memberIcon.setBackground(null);

        // setDataSource tags its add tile with -100; any entry carrying that type is drawn and
        // handled as an add tile.
        if (info.getMemberType() == -100) {// 加号
            holder.memberIcon.setImageResource(R.drawable.add_group_member);
            holder.memberIcon.setBorderWidth(0);
            holder.memberIcon.setText("");

            // 给加号添加监听
            item_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mControler != null) {
                        mControler.addMemberControl();
                    }
                }
            });

        } else if (info.getMemberType() == -101) {// 减号
            holder.memberIcon.setBorderWidth(0);
            holder.memberIcon.setText("");
            holder.memberIcon.setImageResource(R.drawable.del_group_member);

            // 给减号添加监听
            item_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mControler != null) {
                        mControler.delMemberControl();
                    }
                }
            });

        } else {

            // 给头像添加红色边框
            holder.memberIcon.setBorderWidth(UIUtils.dip2px(2));
            holder.memberIcon.setBorderColor(Color.RED);

            // A missing or empty head value shows the default avatar image.
            if(info.getHead()==null || TextUtils.isEmpty(info.getHead())){
                holder.memberIcon.setText("");
                holder.memberIcon.setImageResource(R.drawable.default_head);
            }else {
                // A value containing "http" anywhere is parsed as a full address; any other value
                // is treated as a file name and appended to a fixed image base path.
                if(info.getHead().contains("http")){
                    GlideEngine.loadImage(holder.memberIcon, Uri.parse(info.getHead()));
                }else {
                    GlideEngine.loadImage(holder.memberIcon, Uri.parse("https://www.app.example/img/user/" + info.getHead()));
                }
                holder.memberIcon.setText("");
            }

        }
        return item_view;
    }

    private class MyViewHolder {
        private CircleTextImageView memberIcon;
        private TextView memberName;
    }

    /**
     * 动态加载视图
     *
     * @param list
     */
    public void setDataSource(List<LabelFriendListBean.ListBean> list) {
        // A null list leaves the current entries untouched and triggers no redraw.
        if (list != null) {
            if (mGroupMembers != null && mGroupMembers.size() > 0) {
                mGroupMembers.clear();
            }
            int size = 0;
            if(ismore){
                size = list.size();
            }else {
                // Example: 12 members with ismore false keep the first 8, and the two tiles bring
                // the count to 10; 3 members give a count of 5.
                size = (list.size() > 8 ? 8 : list.size());
            }
            // Entries are copied one by one, so later changes to the caller's list do not change
            // this adapter's list.
            for (int i = 0; i < size; i++) {
                mGroupMembers.add(list.get(i));
            }

            // 添加完一般成员时要加两个item，一个是加号，一个是减号

            LabelFriendListBean.ListBean addBean = new LabelFriendListBean.ListBean();
            addBean.setMemberType(-100);
            mGroupMembers.add(addBean);

            LabelFriendListBean.ListBean delBean = new LabelFriendListBean.ListBean();
            delBean.setMemberType(-101);
            mGroupMembers.add(delBean);

            // The redraw runs once, after both tiles are added, so the grid never shows the
            // members without the tiles.
            notifyDataSetChanged();
        }
    }
}
