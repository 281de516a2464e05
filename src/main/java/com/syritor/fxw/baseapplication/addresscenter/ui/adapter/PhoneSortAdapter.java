/*
 * Lists phone contacts grouped by sort letter in a RecyclerView, with an optional header view and
 * footer view around the rows. It implements SectionIndexer with character codes, and a row shows
 * its letter heading only when it is the first row of its letter. Each bind fills name, nick,
 * phone and avatar from the list item, then asks the presenter whether the contact is already a
 * friend and sets the status button from the reply. Add requests are not sent here: the status
 * click hands the item to the Callback supplied by the owner.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.FriendView;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneSortAdapter extends RecyclerView.Adapter<PhoneSortAdapter.AdapterHolder> implements SectionIndexer {
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder to tell the header and
     * footer apart from contact rows.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    private View mHeaderView;
    private View mFooterView;
    private Context mContext;
    /**
     * Receives the item when the user asks to add a contact; the owner performs the actual
     * request.
     */
    private Callback callback;
    /**
     * Read at bind and click time and by the section methods; updateListView replaces it and never
     * leaves it null.
     */
    private List<FriendListBean.PageBean.ListBean> mList;
    Addresspresenter addresspresenter;
    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header always sits at position 0, so that is the slot reported as inserted.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already includes the new footer here, so count minus one is the footer's
        // slot.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            if (mHeaderView != null) {
                return TYPE_HEADER;
            }
        }
        if (position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            if (mFooterView != null) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_NORMAL;
    }

    /**
     * The list may be null until updateListView is called; getItemCount then counts only the
     * header and footer.
     */
    public PhoneSortAdapter(Context context,Addresspresenter addresspresenter, List<FriendListBean.PageBean.ListBean> list,Callback callback) {
        this.mContext = context;
        this.addresspresenter=addresspresenter;
        this.mList = list;
        this.callback=callback;
    }

    @Override
    public PhoneSortAdapter.AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //进行判断显示类型，来创建返回不同的View
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new PhoneSortAdapter.AdapterHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new PhoneSortAdapter.AdapterHolder(mFooterView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_phone_item, parent,
                false);
        return new PhoneSortAdapter.AdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterHolder holder, int adapterPosition) {

        Log.i("123", adapterPosition + ":" + getItemViewType(adapterPosition));
        // With a header, adapter position 1 shows mList.get(0).
        final int position = mHeaderView == null ? adapterPosition : adapterPosition - 1;
        // Only contact rows are bound; header and footer holders have no row widgets to fill.
        if (getItemViewType(adapterPosition) == TYPE_NORMAL) {
            // The section takes a list index while getPositionForSection returns an adapter
            // position, which is why adapterPosition is used in the comparison that follows.
            int section = getSectionForPosition(position);
            // Example with a header and sort letters A, A, B: index 1 (adapter position 2) has
            // section 'A' first found at position 1, so its heading is hidden; index 2 (position
            // 3) matches, so "B" is shown.
            if (adapterPosition == getPositionForSection(section)) {
                holder.linHead.setVisibility(View.VISIBLE);
                holder.tv_catalog.setText(mList.get(position).getSortLetters());
            } else {
                holder.linHead.setVisibility(View.GONE);
            }
            holder.linNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only contacts with an IM identifier can open the info screen; the rest get a
                    // tip instead.
                    if (mList.get(position).getIdentifier()!=null) {
                        mContext.startActivity(new Intent(mContext, FreiendInfoActivity.class).putExtra("INTENT_DATA", mList.get(position).getIdentifier()));
                    }else{
                        UIUtils.showTip("该用户还不是示例应用用户");
                    }
                }
            });
            // The remark comes from FriendManager's record when it has one, otherwise from the
            // remark field of the list item itself.
            holder.tv_name.setText((
                    FriendManager.getInstance().getFriendinfo(mList.get(position).getIdentifier()).getRemark() != null ?
                    FriendManager.getInstance().getFriendinfo(mList.get(position).getIdentifier()) : mList.get(position)).getRemark());
            holder.tv_sys_name.setText(mList.get(position).getNick());
            holder.tv_phone.setText(mList.get(position).getPhone());

            // A non-empty image name is loaded from the media URL with default_head as
            // placeholder; either way the circle view's text and border are cleared.
            if (mList.get(position).getImage()!=null&&!TextUtils.isEmpty(mList.get(position).getImage())) {
                GlideEngine.loadBitmapThumbnail(mContext, R.drawable.default_head, holder.im_head,
                        "https://media.example/img/user/" + mList.get(position).getImage());
                holder.im_head.setBorderWidth(0);
                holder.im_head.setText("");
            } else {
                holder.im_head.setText("");
                holder.im_head.setBorderWidth(0);
                holder.im_head.setImageResource(R.drawable.default_head);
            }
            holder.tv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tested in order: already added, then the contact is the logged-in user; an
                    // item with a null identifier skips the self check and reaches the callback.
                    if (holder.tv_status.getText().toString().equals("已添加")){
                        UIUtils.showTip("已是好友");
                    }else if (mList.get(position).getIdentifier()!=null&&
                            mList.get(position).getIdentifier().equals(TIMManager.getInstance().getLoginUser())){
                        UIUtils.showTip("不能添加自己为好友");
                    }else{
                        // The label changes before the callback runs, so the row reads "已发送"
                        // whatever the owner then does.
                        holder.tv_status.setText("已发送");
                        callback.SessionBackClick(mList.get(position));
                    }
                }
            });

            // The label is reset from this result on every bind. Success marks the contact as
            // added and disables the button; onError re-enables "添加". The holder is tagged with
            // its item, and a reply for an item it no longer shows is dropped.
            final FriendListBean.PageBean.ListBean item = mList.get(position);
            holder.itemView.setTag(item);
            addresspresenter.isFriend(SPUtil.getInstance().getToken().getToken(), mList.get(position).getIdentifier(),new FriendView() {
                @Override
                public void onMeetResult(Object result) {
                    if (holder.itemView.getTag() != item) {
                        return;
                    }
                    holder.tv_status.setText("已添加");
                    holder.tv_status.setEnabled(false);
                    holder.tv_status.setBackgroundResource(R.drawable.gray_radius_5);
                }
                @Override
                public void onError(String error) {
                    if (holder.itemView.getTag() != item) {
                        return;
                    }
                    holder.tv_status.setText("添加");
                    holder.tv_status.setEnabled(true);
                    holder.tv_status.setBackgroundResource(R.drawable.gradient_096dd7_3695f1);
                }

                @Override
                public void showLoading() {
                }

                @Override
                public void hideLoading() {
                }
            });
        } else if (getItemViewType(adapterPosition) == TYPE_HEADER) {

        } else if (getItemViewType(adapterPosition) == TYPE_FOOTER) {

        }
    }

    @Override
    public int getItemCount() {
        //header和footer各占一个位置
        if (mHeaderView == null && mFooterView == null) {
            // Each present header or footer adds one position; with neither and a null list the
            // count is 0.
            return mList != null ? mList.size() : 0;
        } else if (mHeaderView == null && mFooterView != null) {
            return mList != null ? mList.size() + 1 : 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return mList != null ? mList.size() + 1 : 1;
        } else {
            return mList != null ? mList.size() + 2 : 2;
        }
    }
    /**
     * 根据当前位置获取分类的首字母的char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Expects a list index, not an adapter position, and a non-empty sort string; the char is
        // returned as its int code.
        return mList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     * (an adapter position: with a header, list index 0 is position 1).
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // '*' maps straight to position 0 without scanning the list.
        if (sectionIndex == '*') {
            return 0;
        } else {
            // Linear scan that returns the first match, so a list sorted by letter gives the top
            // row of each group; with no match the result is -1.
            for (int i = 0; i < mList.size(); i++) {
                String sortStr = mList.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
                if (firstChar == sectionIndex) {
                    return mHeaderView == null ? i : i + 1;
                }
            }
        }
        return -1;
    }
    @Override
    public Object[] getSections() {
        // No section array is provided; sections are char codes handled through the two methods
        // above.
        return null;
    }
    /**
     * A null argument becomes an empty list, so getItemCount and the section scan never see null;
     * the whole data set is redrawn.
     */
    public void updateListView(ArrayList<FriendListBean.PageBean.ListBean> mList) {
        if (mList == null) {
            this.mList = new ArrayList<>();
        } else {
            this.mList = mList;
        }

        notifyDataSetChanged();

    }

    /**
     * Implemented by the owner; SessionBackClick gets the list item whose status button was
     * tapped.
     */
    public interface Callback{
        void SessionBackClick(FriendListBean.PageBean.ListBean item);
    }

    /**
     * Also wraps the header and footer views, where findViewById may return null; only contact
     * rows use these fields.
     */
    public class AdapterHolder extends RecyclerView.ViewHolder {
        private CircleTextImageView im_head;
        private TextView tv_name, tv_catalog, tv_sys_name, tv_phone,tv_status;
        private LinearLayout linHead,linNormal;
        public AdapterHolder(View view) {
            super(view);
            linHead = (LinearLayout) view.findViewById(R.id.lin_head);
            linNormal = (LinearLayout) view.findViewById(R.id.lin_normal);
            tv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            im_head = (CircleTextImageView) view.findViewById(R.id.im_head);
            tv_sys_name = (TextView) view.findViewById(R.id.tv_sys_name);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        }
    }
}
