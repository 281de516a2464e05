/*
 * Lists label groups, each with a title built from its name and member count, the members' nick
 * names, and a check box. BaseRecyclerViewAdapter passes each group to onBind, which hands it to
 * ListHolder.setData to fill the row and wire the box. Ticking the box or tapping the row content
 * reports the group and its new state to the listener set with setContactSelectListener.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.LabelListBean;
import com.syritor.fxw.baseapplication.base.ui.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class SelectPersonMeetAdapter extends BaseRecyclerViewAdapter<LabelListBean.ListBean> {

    private List<LabelListBean.ListBean> mData;

    private Context mContext;

    public SelectPersonMeetAdapter(Context context, List<LabelListBean.ListBean> data) {
        super(data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void onBind(final RecyclerView.ViewHolder holder, final int position, final LabelListBean.ListBean data) {
        if (holder instanceof ListHolder) {
            final ListHolder listHolder = (ListHolder) holder;
            // All filling and wiring happens in setData.
            listHolder.setData(data, position);
        }
    }

    @Override
    protected ListHolder onCreate(ViewGroup parent, int viewType) {
        return new ListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_label_item_check, parent, false));
    }

    class ListHolder extends BaseRecyclerViewAdapter<LabelListBean.ListBean>.BaseRecyclerViewHolder {

        private TextView tv_title;
        private TextView tv_person;
        private LinearLayout linContent;

        private LinearLayout item_left;
        private RelativeLayout item_right;
        private CheckBox checkBox;

        public ListHolder(View rootView) {
            super(rootView);

            tv_title = rootView.findViewById(R.id.tv_title);
            tv_person = rootView.findViewById(R.id.tv_person);
            linContent = rootView.findViewById(R.id.lin_content);
            item_left = rootView.findViewById(R.id.lin_left);
            checkBox = rootView.findViewById(R.id.contact_check_box);
        }

        @Override
        public void setData(LabelListBean.ListBean data, final int position) {
            super.setData(data, position);
            // The text comes from mData at the bound position, while the checked state comes from
            // the bound item. A group named Team with a count of 3 shows Team(3).
            tv_title.setText(mData.get(position).getGroupName() + "(" + mData.get(position).getCountNum() + ")");
            // A null nick-name string shows as empty, so a recycled row drops the previous group's
            // names.
            tv_person.setText(mData.get(position).getNickNames() != null ? mData.get(position).getNickNames() : "");

            checkBox.setVisibility(View.VISIBLE);
            //设置这个group是否被选中; the previous row's listener must not hear it
            checkBox.setOnCheckedChangeListener(null);
            // Binding itself never reaches selectListener, because the listener was cleared just
            // above.
            checkBox.setChecked(data.isIsselect());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reports the group at the bound position. The adapter never stores the new
                    // state itself, so the flag read on the next bind is whatever the item holds
                    // then.
                    selectListener.onSelectChanged(mData.get(position), isChecked);
                }
            });
            linContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the box triggers its listener, so a content tap reports through the
                    // same callback as a box tap.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
        }
    }

    /**
     * Called on every user check change, so it must be set before a box can be ticked.
     */
    private SelectPersonMeetAdapter.ContactSelectChangedListener selectListener;

    public void setContactSelectListener(SelectPersonMeetAdapter.ContactSelectChangedListener listener) {
        this.selectListener = listener;
    }

    public interface ContactSelectChangedListener {
        void onSelectChanged(LabelListBean.ListBean itemBean, boolean ischeck);
    }
}
