/*
 * Shows contacts as selectable rows grouped under their first sort letter, with an optional header
 * view at the top and an optional footer view at the bottom, both of which shift item positions.
 * getItemCount and getItemViewType decide which positions are header, footer or contact.
 * onBindViewHolder fills contact rows, mapping a position to a list index by subtracting one when
 * a header exists. It shows the letter heading only on the first row of each letter, found through
 * the SectionIndexer methods. Ticking a row, by its box or by tapping the row, reports the item
 * and its new state to the ContactSelectChangedListener.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneChoiceSortAdapter extends RecyclerView.Adapter<PhoneChoiceSortAdapter.AdapterHolder> implements SectionIndexer {
    private Context mContext;
    private List<FriendListBean.PageBean.ListBean> mList;

    private View mHeaderView;
    private View mFooterView;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的

    public View getHeaderView() {//获取头布局view
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {//设置头布局view
        mHeaderView = headerView;
        // Reported as an insert at position 0, so existing rows slide down by one instead of the
        // whole list refreshing.
        notifyItemInserted(0);
    }

    public View getFooterView() {//获取底布局view
        return mFooterView;
    }

    public void setFooterView(View footerView) { //设置footerView
        mFooterView = footerView;
        // The field is set first, so getItemCount already includes the footer and count minus one
        // is its position. With three contacts and no header, that is position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Header is checked before footer. With both views set and an empty list, the count is 2:
     * position 0 is the header and position 1 the footer.
     */
    @Override
    public int getItemViewType(int position) {//根据不同的位置返回不同的viewType
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        } else if (position == 0 && mHeaderView != null) {//第一个view，且存在headerView
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1 && mFooterView != null) {//最后一个item的时候，且footerView存在
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    Addresspresenter addresspresenter;

    public PhoneChoiceSortAdapter(Context context, Addresspresenter addresspresenter, List<FriendListBean.PageBean.ListBean> list) {
        this.mContext = context;
        this.addresspresenter = addresspresenter;
        this.mList = list;
    }


    @Override
    public AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header and footer holders wrap the caller's own view. Their view fields are read only by
        // the contact-row branch of onBindViewHolder.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            //返回Header的holder
            return new AdapterHolder(mHeaderView);
        } else if (mFooterView != null && viewType == TYPE_FOOTER) {
            //返回Footer的holder
            return new AdapterHolder(mFooterView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_phone_choice_item, parent, false);
            return new AdapterHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final AdapterHolder holder, final int position) {
        Log.i("123", position + ":" + getItemViewType(position));
        if (getItemViewType(position) == TYPE_NORMAL) {
            //此处表示不是头部也不是底部，在这里写正常的逻辑
            // A header takes position 0, so the rows' items start one further on.
            final int index = mHeaderView == null ? position : position - 1;
            // 根据position获取分类的首字母的Char ascii值
            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现

            if (position == getPositionForSection(getSectionForPosition(position))) {
                // Reached only on the first row of a letter. With sort letters A, A, B and no
                // header, position 1 maps to section 'A', whose first position is 0, so its
                // heading hides. Position 2 maps to 'B', whose first position is 2, so it shows B.
                holder.linHead.setVisibility(View.VISIBLE);
                holder.tv_catalog.setText(mList.get(index).getSortLetters());
            } else {
                // Hidden explicitly because a recycled holder may still show a heading from an
                // earlier row.
                holder.linHead.setVisibility(View.GONE);
            }
            // The checked state comes from the item on every bind because holders are reused; the
            // previous row's listener must not hear it.
            holder.contact_check_box.setOnCheckedChangeListener(null);
            holder.contact_check_box.setChecked(mList.get(index).isIsselect());
            holder.contact_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reports the item itself. The adapter never writes its isIsselect flag, so a
                    // later rebind shows whatever that flag holds at that time.
                    selectListener.onSelectChanged(mList.get(index), isChecked);
                }
            });
            holder.linNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling the box fires its listener, so a row tap and a box tap report
                    // through the same path.
                    holder.contact_check_box.setChecked(!holder.contact_check_box.isChecked());
                }
            });
            // The remark from FriendManager is used when it is non-null; otherwise the item's own
            // remark is shown.
            holder.tv_name.setText(FriendManager.getInstance().getFriendinfo(mList.get(index).getIdentifier()).getRemark() != null ?
                    FriendManager.getInstance().getFriendinfo(mList.get(index).getIdentifier()).getRemark()
                    : mList.get(index)
                    .getRemark());
            holder.tv_sys_name.setText(mList.get(index).getNick());
            holder.tv_phone.setText(mList.get(index).getPhone());

            if (mList.get(index).getImage() != null && !TextUtils.isEmpty(mList.get(index).getImage())) {
                // The stored image value is appended to the fixed base URL and loaded with
                // default_head as the placeholder; without an image, the default is set directly.
                // Both branches clear the text and border, so a recycled view keeps no leftover
                // text or border.
                GlideEngine.loadBitmapThumbnail(mContext, R.drawable.default_head, holder.im_head, "https://images.example/img/user/" + mList.get(index).getImage());
                holder.im_head.setBorderWidth(0);
                holder.im_head.setText("");

            } else {
                holder.im_head.setText("");
                holder.im_head.setBorderWidth(0);
                holder.im_head.setImageResource(R.drawable.default_head);

            }
        } else if (getItemViewType(position) == TYPE_HEADER) {
            //这里加载HeaderView的内容

        } else {
            //这里加载FooterView的内容

        }


    }


    /**
     * Adds one position for each of header and footer that is set, and counts a null list as
     * empty. Ten contacts with both views give 12; a null list with only a header gives 1.
     */
    @Override
    public int getItemCount() {
        //在原有的条目数量上加上头和底部的条目
        if (mHeaderView == null && mFooterView == null) {
            if (mList != null) {
                return mList.size();
            } else {
                return 0;
            }
        } else if (mHeaderView == null && mFooterView != null) {
            if (mList != null) {
                return mList.size() + 1;
            } else {
                return 1;
            }
        } else if (mHeaderView != null && mFooterView == null) {
            if (mList != null) {
                return mList.size() + 1;
            } else {
                return 1;
            }
        } else {
            if (mList != null) {
                return mList.size() + 2;
            } else {
                return 2;
            }
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    /**
     * Section '*' always maps to position 0. Otherwise this returns the position of the first item
     * whose upper-cased first sort letter equals the section (one further on with a header), or -1
     * when none matches.
     */
    @Override
    public int getPositionForSection(int section) {//相当于这个是匹配。然后滑动到指定位置
        if (section == '*') {//第一行


            return 0;
        } else {
            for (int i = 0; i < mList.size(); i++) {
                String sortStr = mList.get(i).getSortLetters();
                // Each item's sort letters must be non-empty, because charAt(0) is taken
                // unchecked. Only the item's letter is upper-cased; the section value is compared
                // as given.
                char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
                if (firstChar == section) {
                    return mHeaderView == null ? i : i + 1;
                }
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first sort character as an int, without upper-casing. Valid only for
        // contact positions: with a header, position 0 would ask for index -1.
        return mList.get(mHeaderView == null ? position : position - 1).getSortLetters().charAt(0);
    }

    public class AdapterHolder extends RecyclerView.ViewHolder {

        private LinearLayout linHead;
        private LinearLayout linNormal;
        private TextView tv_catalog;
        private TextView tv_name;
        private CircleTextImageView im_head;
        private TextView tv_sys_name;
        private TextView tv_phone;
        private CheckBox contact_check_box;

        public AdapterHolder(View rootView) {
            super(rootView);

            linHead = rootView.findViewById(R.id.lin_head);
            linNormal = rootView.findViewById(R.id.lin_normal);
            tv_catalog = rootView.findViewById(R.id.tv_catalog);
            tv_name = rootView.findViewById(R.id.tv_name);

            im_head = rootView.findViewById(R.id.im_head);
            tv_sys_name = rootView.findViewById(R.id.tv_sys_name);
            tv_phone = rootView.findViewById(R.id.tv_phone);
            contact_check_box = rootView.findViewById(R.id.contact_check_box);
        }
    }

    public void updateListView(ArrayList<FriendListBean.PageBean.ListBean> list) {
        // A null list becomes an empty one, so getItemCount and the section lookups never see
        // null. A non-null list is kept by reference, so later changes the caller makes to it show
        // up after the next notify.
        if (list == null) {

            this.mList = new ArrayList<>();
        } else {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Every check change made by the user calls it, so it must be set before a box can be ticked.
     */
    private ContactSelectChangedListener selectListener;

    public void setContactSelectListener(ContactSelectChangedListener listener) {
        this.selectListener = listener;
    }

    public interface ContactSelectChangedListener {
        void onSelectChanged(FriendListBean.PageBean.ListBean itemBean, boolean ischeck);
    }
}
