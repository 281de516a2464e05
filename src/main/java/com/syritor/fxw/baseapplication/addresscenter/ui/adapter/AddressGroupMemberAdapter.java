/*
 * Shows group members in a RecyclerView with an optional header and footer. Each normal row gets a
 * display name and an avatar, and row taps go to a Callback given at construction. The header
 * takes the first position and the footer the last, and onBindViewHolder subtracts one from the
 * adapter position when a header is set to find the member. A separate list set through
 * setDataSorce backs isSelected, which checks accounts against it and does not read the displayed
 * mList. updateListView replaces the displayed list and redraws.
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
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupMemberInfo;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.SearchGroupMemberActivity;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

public class AddressGroupMemberAdapter extends RecyclerView.Adapter<AddressGroupMemberAdapter.AdapterHolder> {

    private List<GroupMemberInfo> mList;
    private Context mContext;
    /**
     * Receives the member of a tapped row. It must be non-null, because the click handler calls it
     * without a check.
     */
    private Callback callback;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的


    private View mHeaderView;//头布局
    private View mFooterView;//底部布局

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // mHeaderView is set before notifying, so getItemCount already counts the header inserted
        // at 0.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The footer is already counted by getItemCount here, so getItemCount() - 1 is its
        // position. For example, 5 rows plus a footer notify position 5.
        notifyItemInserted(getItemCount() - 1);
    }


    /**
     * Kept apart from mList: only setDataSorce sets it and only isSelected reads it. It is null
     * until setDataSorce is called.
     */
    private List<GroupMemberInfo> groupMemberInfoList;

    public AddressGroupMemberAdapter(Context context, List<GroupMemberInfo> list, Callback callback) {
        this.mContext = context;
        this.mList = list;
        this.callback = callback;
    }


    @Override
    public int getItemViewType(int position) {
        // With neither extra view, every position is a member row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个位置,如果有头部就是头部,如果没有头部就是正文
            // (or the footer, when it is also the last position).
            if (mHeaderView != null) {
                return TYPE_HEADER;
            } else {
                // Without a header, position 0 is also last only for a footer with no members, so
                // that single item is the footer.
                return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
            }
        }
        // Example with a header, a footer and 2 members: the count is 4, position 3 is the footer,
        // and positions 1 and 2 show mList indexes 0 and 1.
        if (position == getItemCount() - 1) {
            //最后个位置,如果有底部就是底部
            if (mFooterView != null) {
                return TYPE_FOOTER;
            } else {
                return TYPE_NORMAL;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the given views directly. Their lookups for lin_normal,
        // tv_name, im_head and contact_check_box return null when those ids are absent.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new AdapterHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new AdapterHolder(mFooterView);
        }
        // Member rows inflate fragment_address_member_item, which supplies the ids AdapterHolder
        // looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_address_member_item, parent, false);
        return new AdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterHolder holder, final int adapterPosition) {
        Log.i("123", adapterPosition + ":" + getItemViewType(adapterPosition));
        // Only normal rows are filled. Header and footer rows keep their own content. With a
        // header, adapter position 1 shows mList.get(0).
        final int position = mHeaderView == null ? adapterPosition : adapterPosition - 1;
        if (getItemViewType(adapterPosition) == TYPE_NORMAL) {
            // The name shown is the remark if it is non-null, even when empty. Otherwise it is the
            // name card if non-empty, then the profile nickname, and without a loaded detail the
            // account.
            holder.tv_name.setText(mList.get(position).getRemark() != null ? mList.get(position).getRemark() : (TextUtils.isEmpty(mList.get(position).getNameCard()) ? (mList.get(position).getDetail() != null ? mList.get(position).getDetail().getTimUserProfile().getNickName() : mList.get(position).getAccount()) : mList.get(position).getNameCard()));
            // The avatar comes from the profile face URL when the detail is loaded and that URL is
            // non-empty, otherwise from the member's icon URL, otherwise from the default
            // drawable. A value containing "http" is loaded as given. Any other value is appended
            // to a fixed user-image base URL, so "a.png" becomes that base followed by "a.png".
            if (mList.get(position).getDetail() != null && !TextUtils.isEmpty(mList.get(position).getDetail().getTimUserProfile().getFaceUrl())) {
                if (mList.get(position).getDetail().getTimUserProfile().getFaceUrl().contains("http")) {
                    GlideEngine.loadImage(holder.im_head, Uri.parse(mList.get(position).getDetail().getTimUserProfile().getFaceUrl()));

                } else {
                    GlideEngine.loadImage(holder.im_head, Uri.parse("https://www.app-host.example/img/user/" + mList.get(position).getDetail().getTimUserProfile().getFaceUrl()));

                }
                // The circle view's text is cleared in every branch so that only the image shows.
                holder.im_head.setText("");
            } else if (mList.get(position).getIconUrl() != null && !TextUtils.isEmpty(mList.get(position).getIconUrl())) {
                if (mList.get(position).getIconUrl().contains("http")) {
                    GlideEngine.loadImage(holder.im_head, Uri.parse(mList.get(position).getIconUrl()));

                } else {
                    GlideEngine.loadImage(holder.im_head, Uri.parse("https://www.app-host.example/img/user/" + mList.get(position).getIconUrl()));

                }
                holder.im_head.setText("");
            } else {
                holder.im_head.setText("");
                // The default image is set explicitly so that a recycled holder does not keep an
                // earlier member's avatar.
                holder.im_head.setImageResource(R.drawable.default_head);
            }


            // The listener keeps the list index computed at bind time. mList is read again when
            // the row is clicked, so the callback gets whatever member is at that index then.
            holder.linNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.SessionBackClick(mList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null mList counts as zero members, so a header and a footer alone give 2.
        if (mHeaderView == null && mFooterView == null) {
            return (mList != null ? mList.size() : 0);
        } else if (mHeaderView == null && mFooterView != null) {
            return (mList != null ? mList.size() + 1 : 1);
        } else if (mHeaderView != null && mFooterView == null) {
            return (mList != null ? mList.size() + 1 : 1);
        } else {
            return (mList != null ? mList.size() + 2 : 2);
        }

    }

    public class AdapterHolder extends RecyclerView.ViewHolder {
        private LinearLayout linNormal;
        private CircleTextImageView im_head;
        private TextView tv_name;
        CheckBox ccSelect;

        public AdapterHolder(View view) {
            super(view);
            linNormal = (LinearLayout) view.findViewById(R.id.lin_normal);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            im_head = (CircleTextImageView) view.findViewById(R.id.im_head);
            ccSelect = (CheckBox) view.findViewById(R.id.contact_check_box);
        }
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(ArrayList<GroupMemberInfo> list) {
        // A null argument becomes an empty list. Otherwise the caller's list object itself is
        // displayed.
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            this.mList = list;

        }
        notifyDataSetChanged();
    }

    /**
     * Stores the list as given. isSelected depends on this being called first.
     */
    public void setDataSorce(ArrayList<GroupMemberInfo> list) {
        groupMemberInfoList = list;
    }

    /**
     * Scans the stored members in order, comparing each account with equals, and returns true at
     * the first match. An empty list gives false. Each stored member needs a non-null account
     * because equals is called on it, while a null argument never matches.
     */
    public boolean isSelected(String account) {
        for (int i = 0; i < groupMemberInfoList.size(); i++) {
            if (groupMemberInfoList.get(i).getAccount().equals(account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Implemented by the owner to receive the member whose row was tapped.
     */
    public interface Callback {
        public void SessionBackClick(GroupMemberInfo groupMemberInfo);
    }

    private SearchGroupMemberActivity.ContactSelectChangedListener mSelectChangeListener;

    public void setContactSelectListener(SearchGroupMemberActivity.ContactSelectChangedListener mSelectChangeListener) {
        this.mSelectChangeListener = mSelectChangeListener;
    }
}
