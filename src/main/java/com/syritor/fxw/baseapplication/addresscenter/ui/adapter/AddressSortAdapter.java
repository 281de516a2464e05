/*
 * Shows friend entries grouped under letter headings in a RecyclerView, with optional header and
 * footer slots at the first and last positions. It implements SectionIndexer:
 * getSectionForPosition gives the first char of an entry's sort letters, and getPositionForSection
 * finds the first adapter position whose sort letters start with a given char, shifted by one when
 * a header exists. onBindViewHolder uses that pair to show a catalog heading only on the first row
 * of each letter, so entries of one letter need to sit together for a heading to cover its whole
 * group. With a header, rows show remark or nick and report clicks through Callback; without one
 * they show the phone number.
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
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressSortAdapter extends RecyclerView.Adapter<AddressSortAdapter.AdapterHolder> implements SectionIndexer{
    /**
     * Backing rows, may be null; getPositionForSection and getSectionForPosition read it directly,
     * so they need it non-null.
     */
    private List<FriendListBean.PageBean.ListBean> mList;
    private Context mContext;
    private Callback callback;

    public AddressSortAdapter(Context mContext, List<FriendListBean.PageBean.ListBean> lists,Callback callback){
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
        // Counted after the field is set, so the insert lands on the new last slot.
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
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_address_item, viewGroup, false);
        return new AdapterHolder(layout);
    }

    @Override
    public void onBindViewHolder(final AdapterHolder holder, final int i) {
        // Logs each bound position with its view type.
        Log.i("123", i + ":" + getItemViewType(i));

        if (getItemViewType(i) == TYPE_NORMAL) {
            // With a header, adapter position i shows list entry i-1.
            if (mHeaderView!=null) {

                // Shows the heading only on the first row of its letter; with a header and entries
                // A, A, B, position 2 maps to 'A', whose first position is 1, so the heading
                // hides, while position 3 maps to 'B' at 3 and shows it.
                if(i == getPositionForSection(getSectionForPosition(i-1))){
                    holder.linHead.setVisibility(View.VISIBLE);
                    holder.tv_catalog.setText(mList.get(i-1).getSortLetters());
                }else{
                    // Explicitly hidden because a recycled holder may still show a heading from an
                    // earlier row.
                    holder.linHead.setVisibility(View.GONE);
                }

                // The friend is looked up by identifier in FriendManager; a null remark falls back
                // to the nick.
                holder.tv_name.setText(FriendManager.getInstance().getFriendinfo(mList.get(i-1).getIdentifier()).getRemark()!=null?FriendManager.getInstance().getFriendinfo(mList.get(i-1).getIdentifier()).getRemark():mList.get(i-1).getNick());
                if(mList.get(i-1).getImage()!=null&&!TextUtils.isEmpty(mList.get(i-1).getImage())){
                    // A value containing "http" is a full URL; anything else is appended to a
                    // fixed image base URL.
                    if(mList.get(i-1).getImage().contains("http")){
                        GlideEngine.loadImage(holder.im_head,Uri.parse(mList.get(i-1).getImage()));
                    }else {
                        GlideEngine.loadImage(holder.im_head,Uri.parse("https://www.images.example/img/user/"+mList.get(i-1).getImage()));
                    }
                    holder.im_head.setText("");
                }else{
                    // With no image, the nick is drawn as text inside the avatar circle.
                    holder.im_head.setText(mList.get(i-1).getNick());
                }
                holder.linNormal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.SessionBackClick(mList.get(i-1));
                    }
                });
            }else {

                // Without a header, adapter positions equal list indices, so no shift is needed.
                if(i == getPositionForSection(getSectionForPosition(i))){
                    holder.linHead.setVisibility(View.VISIBLE);
                    holder.tv_catalog.setText(mList.get(i).getSortLetters());
                }else{
                    holder.linHead.setVisibility(View.GONE);
                }
                // This branch shows the phone number rather than the remark or nick.
                holder.tv_name.setText(mList.get(i).getPhone());
                if(mList.get(i).getImage()!=null&&!TextUtils.isEmpty(mList.get(i).getImage())){
                    if(mList.get(i).getImage().contains("http")){
                        GlideEngine.loadImage(holder.im_head,Uri.parse( mList.get(i).getImage()));
                    }else {
                        GlideEngine.loadImage(holder.im_head,Uri.parse("https://www.images.example/img/user/"+ mList.get(i).getImage()));
                    }
                }else{
                    holder.im_head.setText(mList.get(i).getNick());
                }
                holder.linNormal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

        }else if (getItemViewType(i) == TYPE_HEADER){
            // Header and footer views are supplied fully built, so there is nothing to bind.
            return;
        }else if (getItemViewType(i) == TYPE_FOOTER){
            return;
        }

    }

    @Override
    public int getItemCount() {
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
            linHead = itemView.findViewById(R.id.lin_head);
            linNormal = itemView.findViewById(R.id.lin_normal);
            tv_catalog = itemView.findViewById(R.id.tv_catalog);
            tv_name =  itemView.findViewById(R.id.tv_name);
            im_head =  itemView.findViewById(R.id.im_head);


        }

        private TextView tv_catalog;
        private TextView tv_name;
        private CircleTextImageView im_head;
        private LinearLayout linHead;

        private LinearLayout linNormal;

    }
    @Override
    public int getPositionForSection(int sectionIndex) {
        // The '*' section always maps to position 0.
        if(sectionIndex == '*') {
            return 0;
        }else if(null != mHeaderView){
            // Loops over adapter positions 1..size and reads entry i-1, so the position returned
            // already counts the header.
            for (int i = 1; i <= mList.size(); i++) {
                String sortStr = mList.get(i-1).getSortLetters();
                // Only the first sort letter counts, uppercased with the Chinese locale; an empty
                // sort string makes charAt(0) throw.
                char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            // -1 means no entry starts with that letter.
            return -1;
        }else{
            for (int i = 0; i < mList.size(); i++) {
                String sortStr = mList.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

    }

    @Override
    public int getSectionForPosition(int pos) {
        // Takes a list index, not an adapter position, so header-aware callers pass i-1; the char
        // comes back as its int code, as typed in the data.
        return  mList.get(pos).getSortLetters().charAt(0);

    }
    public void updateListView(ArrayList<FriendListBean.PageBean.ListBean> list) {
        // A null argument becomes an empty list so the indexer loops have a list to read; every
        // row is redrawn.
        if(list==null){
            mList=new ArrayList<>();
        }else {
            mList=list;
        }
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public interface Callback {
        void SessionBackClick(FriendListBean.PageBean.ListBean bean);
    }
}
