/*
 * Binds meeting-room records to cards in a RecyclerView list, on top of BaseRecyclerViewAdapter,
 * which passes each record to onBind along with its holder. onCreate inflates the card, and
 * ListHolder looks up its views once. onBind then styles the card by the record's status, fills in
 * the number, name and optional local name, and wires a click that hands the record to the
 * listener set through setListenter. That listener must be set before any card is clicked, because
 * the click calls it directly.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.adapter.BaseRecyclerViewAdapter;
import com.syritor.fxw.baseapplication.zoomcenter.bean.MeetBean;

import java.util.List;

public class FreeMeetAdapter extends BaseRecyclerViewAdapter<MeetBean.PageBean.RecordsBean> {

    private List<MeetBean.PageBean.RecordsBean> mData;

    /**
     * Used only to resolve the status drawables in onBind.
     */
    private Context mContext;

    public FreeMeetAdapter(Context context, List<MeetBean.PageBean.RecordsBean> data) {
        super(data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void onBind(final RecyclerView.ViewHolder holder, final int position, final MeetBean.PageBean.RecordsBean data) {
        if (holder instanceof ListHolder) {
            final ListHolder listHolder = (ListHolder) holder;
            listHolder.setData(data, position);

            // Status 0 gets the yellow label, the open-door icon and its card gradient. Every
            // other value, not just 1, gets the red label, the closed-door icon and the other
            // gradient. Both branches set all three backgrounds, so a recycled card never keeps
            // the previous record's look.
            if (data.getMeetstatus() == 0) {
                listHolder.tvMeetStatus.setText("空闲中");
                listHolder.tvMeetStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gradient_yellow_3));
                listHolder.imMeetStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_door_open));
                listHolder.l_bg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gradient_0daffa_0387da_c));
            } else {
                listHolder.tvMeetStatus.setText("开会中");
                listHolder.tvMeetStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gradient_red_3));
                listHolder.imMeetStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_door_close));
                listHolder.l_bg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gradient_36bfff_0daef9));
            }
            // When getId() is numeric, the addition runs before the string concatenation, so an id
            // of 5 shows as 1005.
            listHolder.tvMeetNumber.setText(data.getId()+1000 + "");
            listHolder.tvMeetName.setText(data.getZoomname());
            // TextUtils.isEmpty treats null and the empty string alike, and the view is hidden for
            // both. Otherwise it is made visible again, because a recycled card may have been
            // hidden on an earlier bind.
            if (TextUtils.isEmpty(data.getLocalname())) {
                listHolder.tvMeetTheme.setVisibility(View.GONE);
            } else {
                listHolder.tvMeetTheme.setVisibility(View.VISIBLE);
                listHolder.tvMeetTheme.setText(data.getLocalname());
            }
            // The listener is replaced on every bind, so the click always reports the record now
            // shown rather than one bound earlier to this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listenter.OnItemClick(data);
                }
            });
        }
    }

    @Override
    protected ListHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent is still
        // passed so the layout's params are applied.
        return new ListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_meet, parent, false));
    }

    class ListHolder extends BaseRecyclerViewAdapter<MeetBean.PageBean.RecordsBean>.BaseRecyclerViewHolder {

        private LinearLayout linMeetItem;
        private ImageView imMeetStatus;
        private TextView tvMeetStatus;
        private TextView tvMeetNumber;
        private TextView tvMeetName;
        private TextView tvMeetTheme;
        private LinearLayout l_bg;

        public ListHolder(View rootView) {
            super(rootView);

            linMeetItem = rootView.findViewById(R.id.lin_meet_item);
            imMeetStatus = rootView.findViewById(R.id.im_meet_status);
            tvMeetStatus = rootView.findViewById(R.id.tv_meet_status);
            tvMeetNumber = rootView.findViewById(R.id.tv_meet_number);
            tvMeetName = rootView.findViewById(R.id.tv_meet_name);
            l_bg = rootView.findViewById(R.id.l_bg);
            tvMeetTheme = rootView.findViewById(R.id.tv_meet_theme);
        }

        @Override
        public void setData(MeetBean.PageBean.RecordsBean data, int position) {
            // Adds nothing to the base behaviour; all view filling and styling happens in onBind.
            super.setData(data, position);
        }
    }

    /**
     * Receives the clicked record; it must be set before the list can be tapped.
     */
    private OnAdapterClickListenter listenter;

    public void setListenter(OnAdapterClickListenter listenter) {
        this.listenter = listenter;
    }

    public interface OnAdapterClickListenter {
        void OnItemClick(MeetBean.PageBean.RecordsBean bean);
    }
}
