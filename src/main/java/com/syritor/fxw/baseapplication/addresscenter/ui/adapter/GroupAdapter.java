/*
 * Lists IM groups in a RecyclerView from TIMGroupBaseInfo entries, with optional header and footer
 * slots at the first and last positions. Binding shows the group name at once, then asks the
 * Tencent IM SDK for the group's details through getGroupRemote. When the details arrive, the
 * row's avatar and member count are filled in. Tapping a row opens the group chat for that group
 * id, and updateListView replaces the list and redraws every row.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.ChatActivity;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.AdapterHolder> {
    /**
     * Group entries, held by reference; may be null, in which case only header and footer slots
     * are counted.
     */
    private List<TIMGroupBaseInfo> mList;
    private Context mContext;


    public GroupAdapter(Context mContext, List<TIMGroupBaseInfo> lists){
        this.mContext=mContext;
        this.mList=lists;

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
     * The field is set before notifying because getItemCount and binding read it during the
     * update.
     */
    public void setHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
        // Counted after the field is set, so the insert is reported at the new last slot.
        notifyItemInserted(getItemCount() - 1);
    }
    @Override
    public int getItemViewType(int position) {
        // With only a footer and an empty list, position 0 is also the last slot and so is the
        // footer.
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
        if (mHeaderView != null && i == TYPE_HEADER) {
            return new AdapterHolder(mHeaderView);
        }
        if (mFooterView != null && i == TYPE_FOOTER) {
            return new AdapterHolder(mFooterView);
        }
        // Inflated with attachToRoot false so RecyclerView itself attaches the row.
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_group_create_item, viewGroup, false);
        return new AdapterHolder(layout);
    }

    @Override
    public void onBindViewHolder(final AdapterHolder holder, final int position) {
        // With a header, adapter position 1 shows mList.get(0).
        final int i = mHeaderView == null ? position : position - 1;
        if (getItemViewType(position) == TYPE_NORMAL) {
            // The name comes from the base info already in the list, so it shows before the remote
            // details arrive.
            holder.tv_name.setText(mList.get(i).getGroupName());
            // The request goes out on each bind, including rebinds of recycled holders. The holder
            // is tagged with its group, and a reply for a group it no longer shows is dropped.
            holder.itemView.setTag(mList.get(i).getGroupId());
            getGroupRemote(mList.get(i).getGroupId(), new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // data is the TIMGroupDetailInfo that getGroupRemote passes on from the SDK
                    // result.
                    TIMGroupDetailInfo mTIMGroupDetailInfo= (TIMGroupDetailInfo) data;
                    if (!mTIMGroupDetailInfo.getGroupId().equals(holder.itemView.getTag())) {
                        return;
                    }
                    // A face URL containing "http" is used as is; anything else is appended to a
                    // fixed group image base URL.
                    if (mTIMGroupDetailInfo.getFaceUrl() != null && !TextUtils.isEmpty(mTIMGroupDetailInfo.getFaceUrl())) {
                            if(mTIMGroupDetailInfo.getFaceUrl().contains("http")) {
                                // default_head is passed as the placeholder while the thumbnail
                                // loads.
                                GlideEngine.loadBitmapThumbnail(UIUtils.getContext(),R.drawable.default_head, holder.im_head, mTIMGroupDetailInfo.getFaceUrl());
                            }else {
                                GlideEngine.loadBitmapThumbnail(UIUtils.getContext(),R.drawable.default_head, holder.im_head, "https://www.images.example/img/imGroup/"+  mTIMGroupDetailInfo.getFaceUrl());
                            }
                            holder.im_head.setBorderWidth(0);
                            holder.im_head.setText("");
                    } else {
                        // Groups without a face URL get the default group image.
                        holder.im_head.setImageResource(R.mipmap.im_group_default);
                        holder.im_head.setBorderWidth(0);
                    }
                    // Appending "" turns the count into a string, so setText shows the number
                    // instead of looking it up as a resource id.
                    holder.tv_message.setText(mTIMGroupDetailInfo.getMemberNum()+"");
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });

            holder.linItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the adapter's stored Context to open the chat, with the group id read
                    // from mList when the click happens.
                    ChatActivity.startGroupChat(mContext, mList.get(i).getGroupId());
                }
            });
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

    }

    @Override
    public int getItemCount() {
        // For example, a header only and 4 groups give 5; both views and a null list give 2.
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
            im_head = itemView.findViewById(R.id.im_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_status = itemView.findViewById(R.id.tv_status);
            linItem = itemView.findViewById(R.id.lin_item);

        }
        private CircleTextImageView im_head;
        private TextView tv_name;
        private TextView tv_message;
        private TextView tv_status;
        private LinearLayout linItem;

    }

    public void updateListView(ArrayList<TIMGroupBaseInfo> list) {
        // A null argument becomes an empty list so getItemCount sees a list afterwards; every row
        // is redrawn.
        if(list==null){
            mList=new ArrayList<>();
        }else {
            mList=list;
        }
        notifyDataSetChanged();
    }

    /**
     * 获取群信息 (资料，人数上限等)
     */
    public void getGroupRemote(String groupId, final IUIKitCallBack callBack) {
        // The SDK call takes a list of ids, so the single id is wrapped in a one-element list.
        List<String> groups=new ArrayList<>();
        groups.add(groupId);
        TIMGroupManagerExt.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String msg) {
                // The module name is passed along so the caller can tell where the error came
                // from.
                callBack.onError("GroupSeesionManager", code, msg);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> groups) {
                // An empty result calls neither callback method, so the row keeps whatever avatar
                // and count it already showed.
                if (groups.size() > 0) {
                    callBack.onSuccess(groups.get(0));
                }
            }
        });
    }
}
