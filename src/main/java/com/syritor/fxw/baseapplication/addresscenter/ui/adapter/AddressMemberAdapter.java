/*
 * Shows friend entries in a RecyclerView, with an optional header view at position 0 and an
 * optional footer view at the last position. getItemCount adds one slot for each attached header
 * or footer, and getItemViewType maps a position to header, footer or normal. onBindViewHolder
 * shifts the position down by one when a header exists before it reads mList. Each normal row
 * shows the friend's remark from FriendManager or else the nick, loads an avatar, and hands the
 * clicked entry to the Callback. updateListView swaps the whole list, and setting a select
 * listener makes each row's check box visible.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupMemberInfo;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.SearchMemberActivity;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

public class AddressMemberAdapter extends RecyclerView.Adapter<AddressMemberAdapter.AdapterHolder> {
    /**
     * Backing rows, held by reference; may be null, in which case getItemCount counts only the
     * header and footer slots.
     */
    private List<FriendListBean.PageBean.ListBean> mList;
    private Context mContext;
    private Callback callback;
    /**
     * Binding only checks whether this is null: when set, each normal row shows its check box,
     * reset to unchecked.
     */
    private SearchMemberActivity.ContactSelectChangedListener mSelectChangeListener;
    private List<GroupMemberInfo> groupMemberInfoList;


    public AddressMemberAdapter(Context mContext, List<FriendListBean.PageBean.ListBean> lists, Callback callback){
        this.mContext=mContext;
        this.mList=lists;
        this.callback=callback;
    }

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的

    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的

    private View mHeaderView;
    private View mFooterView;

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Notifies an insert at 0 so every row shifts down by one; the field is set first because
     * getItemCount and onBindViewHolder read it during the update.
     */
    public void setHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The count is taken after the field is set, so with 3 entries and no header getItemCount is 4
     * and the insert is reported at 3, the new last slot.
     */
    public void setFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
        notifyItemInserted(getItemCount() - 1);
    }
    @Override
    public int getItemViewType(int position) {
        // With only a footer and an empty list, position 0 is also the last position and so gets
        // TYPE_FOOTER; when both views are set, the header wins position 0.
        if (mHeaderView == null && mFooterView == null){
            return TYPE_NORMAL;
        }
        if (position == 0){
            //第一个item应该加载Header
            if (mHeaderView!=null){
                return TYPE_HEADER;
            }
        }
        if (position == getItemCount()-1){
            //最后一个,应该加载Footer
            if (mFooterView!=null){
                return TYPE_FOOTER;
            }
        }

        return TYPE_NORMAL;
    }

    @Override
    public AdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Header and footer views are wrapped as given rather than inflated, so each view is held
        // by a single holder.
        if (mHeaderView != null && i == TYPE_HEADER) {
            return new AdapterHolder(mHeaderView);
        }
        if (mFooterView != null && i == TYPE_FOOTER) {
            return new AdapterHolder(mFooterView);
        }
        // Inflated with attachToRoot false so RecyclerView itself attaches the row.
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_address_member_item, viewGroup, false);
        return new AdapterHolder(layout);
    }

    @Override
    public void onBindViewHolder(final AdapterHolder holder, final int position) {
        Log.i("123", position + ":" + getItemViewType(position));
        // With a header, adapter position 1 shows mList.get(0).
        final int i = mHeaderView == null ? position : position - 1;
        if (getItemViewType(position) == TYPE_NORMAL) {
            // Every bind sets the check box state again, so a recycled holder never keeps the tick
            // of an earlier row.
            if (mSelectChangeListener == null) {
                holder.ccSelect.setVisibility(View.GONE);
            } else {
                holder.ccSelect.setVisibility(View.VISIBLE);
                holder.ccSelect.setChecked(false);
            }
            // The friend is looked up by identifier in FriendManager; a null remark falls back to
            // the entry's nick.
            holder.tv_name.setText(FriendManager.getInstance().getFriendinfo(mList.get(i).getIdentifier()).getRemark() != null ? FriendManager.getInstance().getFriendinfo(mList.get(i).getIdentifier()).getRemark() : mList.get(i).getNick());
            if (mList.get(i).getImage() != null && !TextUtils.isEmpty(mList.get(i).getImage())) {
                // A value containing "http" is loaded as a full URL; anything else is treated as a
                // file name and appended to a fixed image base URL.
                if (mList.get(i).getImage().contains("http")) {
                    GlideEngine.loadImage(holder.im_head, Uri.parse(mList.get(i).getImage()));
                } else {
                    GlideEngine.loadImage(holder.im_head, Uri.parse("https://www.images.example/img/user/" + mList.get(i).getImage()));
                }
                // Clears any text the circle view drew for an earlier row.
                holder.im_head.setText("");
            } else {
                holder.im_head.setText("");
                holder.im_head.setImageResource(R.drawable.default_head);
            }
            holder.linNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads mList at click time with the index from this bind, so after
                    // updateListView it reports whatever entry now sits at that index.
                    callback.SessionBackClick(mList.get(i));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // For example, both views and a null list give 2, and both views and 5 entries give 7.
        if (mHeaderView == null && mFooterView == null) {
            return mList!=null?mList.size():0;
        } else if (mHeaderView == null && mFooterView != null) {
            return mList!=null?mList.size()+1:1;
        } else if (mHeaderView != null && mFooterView == null) {
            return mList!=null?mList.size()+1:1;
        } else {
            return mList!=null?mList.size()+2:2;
        }
    }




    public class AdapterHolder extends RecyclerView.ViewHolder {
        public AdapterHolder(View itemView) {
            super(itemView);
            linNormal = itemView.findViewById(R.id.lin_normal);
            tv_name = itemView.findViewById(R.id.tv_name);
            im_head = itemView.findViewById(R.id.im_head);
            ccSelect =  itemView.findViewById(R.id.contact_check_box);


        }
        CheckBox ccSelect;
        private TextView tv_name;
        private CircleTextImageView im_head;

        private LinearLayout linNormal;

    }


    /**
     * A null argument becomes an empty list, so after this call mList is non-null; every row is
     * redrawn.
     */
    public void updateListView( ArrayList<FriendListBean.PageBean.ListBean> list) {
        if(list==null){
            mList=new ArrayList<>();
        }else {
            mList=list;
        }
        notifyDataSetChanged();
    }
    public void setContactSelectListener(SearchMemberActivity.ContactSelectChangedListener selectchangelistener) {
        // Takes effect on the next bind, since no notify is sent here.
        this.mSelectChangeListener=selectchangelistener;
    }
    public interface Callback {
        void SessionBackClick(FriendListBean.PageBean.ListBean bean);
    }
}
