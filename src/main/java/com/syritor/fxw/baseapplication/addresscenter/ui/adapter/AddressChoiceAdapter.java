/*
 * Adapts a list of AddressList entries to a RecyclerView, with an optional header view before them
 * and an optional footer view after them. getItemCount adds one position for each extra view that
 * is set. getItemViewType uses that count to mark each position as header, footer or normal.
 * onCreateViewHolder wraps the header or footer view itself instead of inflating a row.
 * updateListView swaps the backing list and redraws everything.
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
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;
import com.syritor.fxw.baseapplication.messagedb.model.AddressList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressChoiceAdapter extends RecyclerView.Adapter<AddressChoiceAdapter.AdapterHolder> {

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
        // mHeaderView is set first, so getItemCount already counts the header when position 0 is
        // reported as inserted.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The footer is assigned before notifying, so getItemCount already includes it and
        // getItemCount() - 1 is the footer's own position. For example, 4 rows plus a footer
        // notify position 4.
        notifyItemInserted(getItemCount() - 1);
    }



    public AddressChoiceAdapter(Context context, List<AddressList> list) {
        this.mContext = context;
        this.mList = list;
    }


    private  HashMap<Integer, Boolean> booleanHashMap = new HashMap<>();


    @Override
    public int getItemViewType(int position) {
        // With neither extra view set, every position is a list row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个位置,如果有头部就是头部,如果没有头部就是正文
            // (or the footer, when it is also the last position).
            if (mHeaderView != null) {
                return TYPE_HEADER;
            } else {
                // Without a header, position 0 is also the last position only when there is a
                // footer and no rows. In that case the single item is the footer.
                return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
            }
        }
        // Example with a header, a footer and 3 rows: the count is 5, position 0 is the header, 4
        // is the footer, and 1 to 3 are rows.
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
        // Header and footer holders wrap the supplied views directly. AdapterHolder's findViewById
        // lookups on them return null for any id those views lack.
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
        // Writes each bound position and its view type to the log. For example, "4:1" is the
        // footer in the five-item layout above.
        Log.i("123", position + ":" + getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        // A null mList counts as zero rows, so a header and a footer alone give 2.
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
        // A null argument becomes a new empty list. Otherwise the caller's own list object is
        // stored, so later changes to it show after the next notify.
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            this.mList = list;

        }
        notifyDataSetChanged();
    }


}
