/*
 * Shows pending friend applications in a RecyclerView, with an optional header view and footer
 * view that each take one extra position around the list rows. Each row shows the applicant's name
 * and message from the backing list, then asks the presenter for the applicant's profile to fill
 * in the avatar and the status button. The holder is tagged with its item, so late replies cannot
 * write into a recycled row. Tapping the row opens the friend info screen, and tapping the status
 * button while it reads "同意" sends an accept through the presenter.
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
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendInfoBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.NewApplyBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class NewApplyAdapter extends RecyclerView.Adapter<NewApplyAdapter.AdapterHolder>{
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder uses them to choose between
     * the stored header or footer view and a newly inflated row.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    /**
     * When set, the header takes adapter position 0 and the footer takes the last position, so
     * rows sit between them.
     */
    private View mHeaderView;
    private View mFooterView;
    private Context mContext;
    private Addresspresenter addresspresenter;
    /**
     * Held by reference and read at bind and click time; updateListView replaces it and never
     * leaves it null.
     */
    private List<NewApplyBean.DataBean.PendencyItemBean> mList;
    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Position 0 is reported as inserted because the header always sits before every row.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The footer is stored before getItemCount is read, so getItemCount() - 1 is already the
     * footer's own slot.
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
            if (mHeaderView != null){
                return TYPE_HEADER;
            }
        }
        if (position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            if (mFooterView != null){
                return TYPE_FOOTER;
            }
        }
        return TYPE_NORMAL;
    }
    /**
     * The list may be null; getItemCount then counts only the header and footer.
     */
    public NewApplyAdapter(Context context, List<NewApplyBean.DataBean.PendencyItemBean> list, Addresspresenter addresspresenter) {
        this.mContext = context;
        this.mList = list;
        this.addresspresenter=addresspresenter;

    }
    @Override
    public NewApplyAdapter.AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //进行判断显示类型，来创建返回不同的View
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new AdapterHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new AdapterHolder(mFooterView);
        }

        // Passing false lets the RecyclerView attach the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_newapply_item, parent,
                false);
        return new NewApplyAdapter.AdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterHolder holder, int adapterPosition) {

        Log.i("123",adapterPosition+":"+getItemViewType(adapterPosition));
        // With a header, adapter position 1 shows mList.get(0).
        final int position = mHeaderView == null ? adapterPosition : adapterPosition - 1;
        // Only normal rows are bound; header and footer holders have no row widgets to fill.
        if (getItemViewType(adapterPosition)==TYPE_NORMAL) {
            //有备注时显示备注，否则显示昵称
            holder.tv_name.setText(FriendManager.getInstance().getFriendinfo(mList.get(position).getToAccount()).getRemark()!=null ?
                    FriendManager.getInstance().getFriendinfo(mList.get(position).getToAccount()).getRemark() :mList.get(position).getNick());
            holder.tv_message.setText(mList.get(position).getAddWording());
            // Avatar and friend state come from an asynchronous call made on every bind. The
            // holder is tagged with its item, and a reply for an item it no longer shows is dropped.
            final NewApplyBean.DataBean.PendencyItemBean item = mList.get(position);
            holder.itemView.setTag(item);
            // Sends the stored token and the applicant account; the reply sets the avatar and the
            // status button, which shows the default state until then.
            addresspresenter.getInfobase(SPUtil.getInstance().getToken().getToken(), mList.get(position).getToAccount(), 0,new AddressView() {
                @Override
                public void onMeetResult(Object result) {
                    FriendInfoBean baseBean = (FriendInfoBean) result;
                    // Identity comparison: if the holder was rebound to another item while the
                    // request ran, this reply is ignored.
                    if (holder.itemView.getTag() != item) {
                        return;
                    }
                    // A non-empty image name is appended to the media URL and loaded with
                    // default_head as placeholder; either way the circle view's text and border
                    // are cleared.
                    if (baseBean.getData().getImage()!=null&&!TextUtils.isEmpty(baseBean.getData().getImage())){
                        GlideEngine.loadBitmapThumbnail(UIUtils.getContext(), R.drawable.default_head, holder.im_head,
                                "https://media.example/img/user/"+baseBean.getData().getImage());
                        holder.im_head.setText("");
                        holder.im_head.setBorderWidth(0);
                    }else{
                        holder.im_head.setText("");
                        holder.im_head.setBorderWidth(0);
                        holder.im_head.setImageResource(R.drawable.default_head);
                    }
                    // The label set here is the value the status click handler later tests, so
                    // "同意" is what enables accepting.
                    if (baseBean.getData().isIsFriend()){
                        holder.tv_status.setText("已添加");
                        holder.tv_status.setBackgroundResource(R.drawable.gray_radius_5);
                    }else {
                        holder.tv_status.setText("同意");
                        holder.tv_status.setBackgroundResource(R.drawable.gradient_096dd7_3695f1);
                    }
                }

                @Override
                public void onError(String error) {
                    // Errors are shown as a tip even when the row has since been rebound to
                    // another item.
                    UIUtils.showTip(error);
                }

                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }
            });
            // Uses the list index captured at this bind; every bind installs a new listener, so a
            // recycled row always opens its current item.
            holder.lin_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, FreiendInfoActivity.class);
                    intent.putExtra("INTENT_DATA",mList.get(position).getToAccount());
                    mContext.startActivity(intent);
                }
            });
            holder.tv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing unless the label reads "同意" after trimming, so rows
                    // already shown as "已添加" ignore taps.
                    if (holder.tv_status.getText().toString().trim().equals("同意")){
                        // The applicant account is compared with the logged-in IM user, so the
                        // user cannot accept themselves.
                        if (!mList.get(position).getToAccount().equals(TIMManager.getInstance().getLoginUser())) {
                            addresspresenter.friendResponse(SPUtil.getInstance().getToken().getToken(), 2, mList.get(position).getToAccount(), new AddressView() {
                                @Override
                                public void onMeetResult(Object result) {
                                    UIUtils.showTip("添加成功");
                                    // The success tip is always shown, but the label only changes
                                    // if the row still shows the accepted item.
                                    if (holder.itemView.getTag() == item) {
                                        holder.tv_status.setText("已添加");
                                    }
                                }
                                @Override
                                public void onError(String error) {
                                    UIUtils.showTip(error);
                                }

                                @Override
                                public void showLoading() {
                                }

                                @Override
                                public void hideLoading() {
                                }
                            });
                        }else{
                            UIUtils.showTip("不能添加自己为好友");
                            return;
                        }
                    }
                }
            });
        }else if(getItemViewType(adapterPosition)==TYPE_HEADER) {

        }else if (getItemViewType(adapterPosition)==TYPE_FOOTER) {

        }
    }
    /**
     * Each present header or footer adds one to the row count; with a header only and a null list
     * the count is 1.
     */
    @Override
    public int getItemCount() {
        //header和footer各占一个位置
        if (mHeaderView == null && mFooterView == null){
            return mList != null? mList.size() : 0 ;
        }else if (mHeaderView == null && mFooterView != null){
            return mList != null? mList.size()+1 : 1;
        }else if (mHeaderView != null && mFooterView == null){
            return mList != null? mList.size()+1 : 1;
        }else {
            return mList != null? mList.size()+2 : 2;
        }
    }

    /**
     * A null argument becomes an empty list, so later size and get calls need no null checks; the
     * whole data set is redrawn.
     */
    public void updateListView(ArrayList<NewApplyBean.DataBean.PendencyItemBean> mList) {
        if (mList==null){
            this.mList = new ArrayList<>();
        }else {
            this.mList = mList;
        }

        notifyDataSetChanged();

    }

    /**
     * Also wraps the header and footer views; findViewById may return null there, which is
     * harmless because only normal rows touch these fields.
     */
    public class AdapterHolder extends RecyclerView.ViewHolder {
        private CircleTextImageView im_head;
        private TextView tv_name,tv_message,tv_status;
        private LinearLayout lin_content;
        public AdapterHolder(View view) {
            super(view);
            im_head = (CircleTextImageView) view.findViewById(R.id.im_head);
            lin_content = (LinearLayout) view.findViewById(R.id.lin_content);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }

    /**
     * Wraps the single account in a list and asks TIMFriendshipManager for its profile; only the
     * first returned profile reaches the callback.
     */
    private void loadUsersProfileRemote(final String identify, final IUIKitCallBack callBack) {
        List<String> list = new ArrayList<>();
        list.add(identify);
        TIMFriendshipManager.getInstance().getUsersProfile(list, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfileList) {
                // An empty result, or an error, leads to no callback at all, so the caller gets no
                // reply in those cases.
                if (timUserProfileList.size() > 0){
                    callBack.onSuccess(timUserProfileList.get(0));
                }
            }
        });
    }

}
