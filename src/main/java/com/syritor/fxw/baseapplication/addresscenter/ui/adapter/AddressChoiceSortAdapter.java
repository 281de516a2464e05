/*
 * Adapts a sorted list of AddressList entries to a RecyclerView, with an optional header and
 * footer, and implements SectionIndexer so a letter index can jump to rows. Each extra view that
 * is set adds one position: the header takes position 0 and the footer takes the last. The two
 * section methods convert between adapter positions and the character code of the upper-cased
 * first letter of an entry's sortLetters. Both shift list indexes by one when a header is present.
 * updateListView replaces the list and redraws.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;
import com.syritor.fxw.baseapplication.messagedb.model.AddressList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AddressChoiceSortAdapter extends RecyclerView.Adapter<AddressChoiceSortAdapter.AdapterHolder> implements SectionIndexer {

    private List<AddressList> mList;
    private Context mContext;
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
        // mHeaderView is assigned before notifying, so the count already includes the header
        // inserted at 0.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already includes the new footer here, so this notifies the footer's own
        // last position.
        notifyItemInserted(getItemCount() - 1);
    }



    public AddressChoiceSortAdapter(Context context, List<AddressList> list) {
        this.mContext = context;
        this.mList = list;
    }


    private  HashMap<Integer, Boolean> booleanHashMap = new HashMap<>();


    @Override
    public int getItemViewType(int position) {
        // Without a header or footer, every position is a list row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个位置,如果有头部就是头部,如果没有头部就是正文
            // (or the footer, when it is also the last position).
            if (mHeaderView != null) {
                return TYPE_HEADER;
            } else {
                // Without a header, position 0 is the footer only when it is also the last
                // position, that is, a footer with no rows.
                return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
            }
        }
        // Example with a header, a footer and 2 rows: the count is 4, position 3 is the footer,
        // and 1 and 2 are rows.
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
        // The header and footer views are wrapped as they are. AdapterHolder's lookups on them
        // yield null for ids they do not contain.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new AdapterHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new AdapterHolder(mFooterView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_address_choice_item, parent, false);
        return new AdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterHolder holder, final int position) {
        // Logs the position and its view type, for example "3:1" for the footer in the four-item
        // example.
        Log.i("123", position + ":" + getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        if (mHeaderView == null && mFooterView == null) {
            // A null mList counts as zero rows.
            return (mList != null ? mList.size() : 0);
        } else if (mHeaderView == null && mFooterView != null) {
            return (mList != null ? mList.size() + 1 : 1);
        } else if (mHeaderView != null && mFooterView == null) {
            return (mList != null ? mList.size() + 1 : 1);
        } else {
            return (mList != null ? mList.size() + 2 : 2);
        }

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // sortLetters must be non-empty. Its first char is upper-cased as in getPositionForSection,
        // and with a header, adapter position 1 reads mList.get(0).
        return mList.get(mHeaderView == null ? position : position - 1).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // '#' maps to position 0, the top of the list. When a header is set, that position is the
        // header row.
        if (sectionIndex == '#') {
            return 0;
        }

        // Scans in list order and returns the first match, so the jump lands on the start of a
        // letter group only if rows sharing a first letter are contiguous. Example: sortLetters
        // "a", "bob", "Ben" with section 'B' returns 1, or 2 when a header is set.
        for (int i = 0; i < mList.size(); i++) {
           String sortStr = mList.get(i).sortLetters;
            // First letters are upper-cased before comparing, so section 'A' matches sortLetters
            // starting with "a" or "A". With a header, list index 0 is adapter position 1.
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == sectionIndex) {
                return mHeaderView == null ? i : i + 1;
            }
        }

        // -1 means no entry's sortLetters starts with that letter.
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied. Sections are identified only by the character codes used
        // in getSectionForPosition and getPositionForSection.
        return null;
    }

    public class AdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_catalog;
        private LinearLayout linHead,linNormal;
        private CircleTextImageView im_head;
        private TextView tv_name;
        private CheckBox ckChoice;

        public AdapterHolder(View view) {
            super(view);
            linHead =(LinearLayout) view.findViewById(R.id.lin_head);
            linNormal = (LinearLayout) view.findViewById(R.id.lin_normal);
            tv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
            ckChoice = (CheckBox) view.findViewById(R.id.ck_choice);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            im_head = (CircleTextImageView) view.findViewById(R.id.im_head);
        }
    }



    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(ArrayList<AddressList> list) {
        // A null argument becomes an empty list. A non-null list is stored as the same object the
        // caller passed.
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            this.mList = list;

        }
        notifyDataSetChanged();
    }


}
