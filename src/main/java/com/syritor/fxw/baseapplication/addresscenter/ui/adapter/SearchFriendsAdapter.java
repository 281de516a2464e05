/*
 * Shows friend-search results from a list of AddressList entries in a RecyclerView, optionally
 * wrapped by one header view and one footer view. getItemCount and getItemViewType together decide
 * which adapter positions are the header, the footer or data rows, and onBindViewHolder shifts the
 * position by one when a header exists to index mList. For each data row it asks the presenter
 * whether the entry is already a friend, which sets the status button, wires that button to a
 * friend-add request and wires the row to open the friend info screen. updateListView swaps in a
 * new list and redraws every row.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.Utils;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.FriendView;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;
import com.syritor.fxw.baseapplication.messagedb.model.AddressList;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendsAdapter extends RecyclerView.Adapter<SearchFriendsAdapter.AdapterHolder> {
    public static final int TYPE_HEADER = 0;//说明是带有Header的
    public static final int TYPE_FOOTER = 1;//说明是带有Footer的
    public static final int TYPE_NORMAL = 2;//说明是不带有header和footer的
    /**
     * A null view means that slot is absent. When present, the same single view becomes the
     * itemView of its holder.
     */
    private View mHeaderView;
    private View mFooterView;

    /**
     * May be null when passed to the constructor; getItemCount then counts zero data rows, and
     * updateListView never leaves it null.
     */
    private List<AddressList> mList;
    private Context mContext;
    /**
     * Runs the isFriend and friendAdd requests with the stored token; results come back only
     * through the FriendView and AddressView callbacks passed in.
     */
    private Addresspresenter addresspresenter;


    public SearchFriendsAdapter(Context mContext, List<AddressList> mList, Addresspresenter addresspresenter) {
        this.mContext = mContext;
        this.mList = mList;
        this.addresspresenter = addresspresenter;
    }


    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The header always occupies adapter position 0, so the insertion is reported there.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * mFooterView is assigned first, so getItemCount already includes the footer and
     * getItemCount() - 1 is its index. Example: 3 entries and no header give a count of 4, so the
     * insertion is reported at 3.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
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
            if (mFooterView != null) {
                //最后一个,应该加载Footer
                return TYPE_FOOTER;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public SearchFriendsAdapter.AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new AdapterHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new AdapterHolder(mFooterView);
        }
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_newapply_item, parent, false);
        return new AdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchFriendsAdapter.AdapterHolder holder, final int adapterPosition) {
        // Logs each bound adapter position with its view type.
        Log.i("123", adapterPosition + ":" + getItemViewType(adapterPosition));
        // With a header, adapter position 1 shows mList.get(0).
        final int position = mHeaderView == null ? adapterPosition : adapterPosition - 1;
        //绑定数据的时候,需要注意,如果是加载头尾试图的,则不需要绑定数据
        //如果是Header类型
        if (getItemViewType(adapterPosition) == TYPE_HEADER) {
            return;
        } else if (getItemViewType(adapterPosition) == TYPE_FOOTER) {
            return;
        } else {

            //进行正常的绑定数据
            holder.tv_name.setText(FriendManager.getInstance().getFriendinfo(mList.get(position).getIdentifier()).getRemark()!=null?FriendManager.getInstance().getFriendinfo(mList.get(position).getIdentifier()).getRemark():mList.get(position).getUsername());
            // The friendship check sets the button: a result means the user is already a friend,
            // so it shows as added and disabled; an error makes it an enabled gradient add button.
            // The holder is tagged with its item, and a reply for an item it no longer shows is
            // dropped.
            final AddressList item = mList.get(position);
            holder.itemView.setTag(item);
            addresspresenter.isFriend(SPUtil.getInstance().getToken().getToken(), mList.get(position).getIdentifier(), new FriendView() {
                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void onMeetResult(Object o) {
                    if (holder.itemView.getTag() != item) {
                        return;
                    }
                    // A confirmed friend gets gray text on a gray rounded background.
                    holder.tv_status.setTextColor(Utils.getAppContext().getResources().getColor(R.color.gray));
                    holder.tv_status.setBackgroundResource(R.drawable.gray_radius_5);
                    holder.tv_status.setText("已添加");
                    holder.tv_status.setEnabled(false);
                }

                @Override
                public void onError(String s) {
                    if (holder.itemView.getTag() != item) {
                        return;
                    }
                    holder.tv_status.setTextColor(Utils.getAppContext().getResources().getColor(R.color.white));
                    holder.tv_status.setText("添加");
                    holder.tv_status.setEnabled(true);
                    holder.tv_status.setBackgroundResource(R.drawable.gradient_096dd7_3695f1);
                }
            });
            //如果是添加
            holder.tv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Comparing with the logged-in IM user keeps the user from sending a request
                    // to themselves; that case only shows a tip.
                    if (!mList.get(position).getIdentifier().equals(TIMManager.getInstance().getLoginUser())) {
                        // Passes the token, the target identifier, the string "Android" and two
                        // empty strings to the presenter.
                        addresspresenter.friendAdd(SPUtil.getInstance().getToken().getToken(), mList.get(position).getIdentifier(), "Android", "", "", new AddressView() {
                            @Override
                            public void showLoading() {

                            }

                            @Override
                            public void hideLoading() {

                            }

                            @Override
                            public void onMeetResult(Object o) {
                                // The tip is shown even when the holder has been rebound to
                                // another entry; the button text is changed only when the holder
                                // still shows this item. After success the button stays disabled.
                                UIUtils.showTip("添加成功");
                                if (holder.itemView.getTag() == item) {
                                    holder.tv_status.setText("已添加");
                                }
                            }

                            @Override
                            public void onError(String s) {
                                // The server's error text is shown as the tip, and the button is
                                // enabled again so the user can retry.
                                UIUtils.showTip(s);
                                if (holder.itemView.getTag() == item) {
                                    holder.tv_status.setText("添加");
                                    holder.tv_status.setEnabled(true);
                                }
                            }

                        });
                    } else {
                        UIUtils.showTip("不能添加自己为好友");
                    }
                    // This runs in both branches, so the button is disabled as soon as it is
                    // tapped; only an error callback (of the add request or of a later bind's
                    // friendship check) enables it again.
                    holder.tv_status.setEnabled(false);
                }
            });
            holder.lin_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped entry's identifier travels to the info screen under the key
                    // "INTENT_DATA".
                    mContext.startActivity(new Intent(mContext, FreiendInfoActivity.class).putExtra("INTENT_DATA",mList.get(position).getIdentifier()));
                }
            });


            // A non-empty head name is appended to a fixed image base path and loaded through
            // Glide. Both branches clear the text and border, so a recycled holder keeps none of
            // the previous row's look.
            if (mList.get(position).getHead() != null && !TextUtils.isEmpty(mList.get(position).getHead())) {
                GlideEngine.loadImage(holder.im_head, Uri.parse("https://www.app-host.example/img/user/" + mList.get(position).getHead()));
                holder.im_head.setText("");
                holder.im_head.setBorderWidth(0);
            } else {
                holder.im_head.setText("");
                holder.im_head.setBorderWidth(0);
                holder.im_head.setImageResource(R.drawable.default_head);
            }
        }


    }

    @Override
    public int getItemCount() {

        //列表数量加上存在的Header和Footer
        if (mHeaderView == null && mFooterView == null) {
            // Each existing header or footer adds one row to the data count. Example: 3 entries
            // with both views give 5, and a null list with both views gives 2.
            return mList!=null?mList.size():0;
        } else if (mHeaderView == null && mFooterView != null) {
            return mList!=null?mList.size() + 1:1;
        } else if (mHeaderView != null && mFooterView == null) {
            return mList!=null?mList.size() + 1:1;
        } else {
            return mList!=null?mList.size() + 2:2;
        }
    }

    /**
     * Holds the row's avatar, name, message and status views plus the clickable row container, all
     * looked up once when the holder is created.
     */
    public class AdapterHolder extends RecyclerView.ViewHolder {
        private CircleTextImageView im_head;
        private TextView tv_name, tv_message, tv_status;
        private LinearLayout lin_item;

        public AdapterHolder(View view) {
            super(view);
            im_head = view.findViewById(R.id.im_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_message = view.findViewById(R.id.tv_message);
            tv_status = view.findViewById(R.id.tv_status);
            lin_item = view.findViewById(R.id.lin_item);
        }
    }


        /**
         * A null argument becomes an empty list, so getItemCount then counts only the header and
         * footer. The given list is stored as is, and notifyDataSetChanged rebinds every visible
         * row, which sends a new friendship check for each of them.
         */
        public void updateListView(ArrayList<AddressList> list){
            if (list==null){
                mList = new ArrayList<AddressList>();
            }else {
                mList = list;
            }
            notifyDataSetChanged();
        }
}
