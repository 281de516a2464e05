/*
 * Lists people as rows with a delete icon, showing each person's nick, or their phone when there
 * is no nick. The adapter keeps its own list, which updateListView fills and removeData shrinks.
 * Clicks on a row or on its delete icon report only the row position to the listener, which must
 * be set before any tap.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneAdapter extends RecyclerView.Adapter<PhoneAdapter.AdapterHolder> {

    /**
     * Owned by the adapter: updateListView copies the entries in rather than keeping the caller's
     * list.
     */
    private List<FriendInfoBean.DataBean> mList = new ArrayList<>();

    public PhoneAdapter() {
    }

    @Override
    public AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone, parent, false);
        return new AdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterHolder holder, final int position) {
        FriendInfoBean.DataBean bean = mList.get(position);
        if (bean != null) {
            // Falls back from nick to phone to an empty string. The empty text is set explicitly
            // so a recycled row never shows a previous person's name. A null entry leaves the row
            // as it was.
            if (bean.getNick() != null && !bean.getNick().equals("")) {
                holder.tv_people.setText(bean.getNick());
            } else {
                if (bean.getPhone() != null && !bean.getPhone().equals(""))
                    holder.tv_people.setText(bean.getPhone());
                else
                    holder.tv_people.setText("");
            }
            // Both listeners capture the position at bind time, which is why removeData rebinds
            // the rows after a removed one.
            holder.im_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("removeData", "" + position);
                    listenter.deleteItem(position);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenter.OnItemClick(position);
                }
            });
        }
    }


    /**
     * Removing index 1 of five entries leaves four. Rows 1 to 3 are then rebound (count 4 - 1 =
     * 3), so their click listeners carry the shifted positions. An index outside the list throws
     * from List.remove.
     */
    public void removeData(int position) {
        mList.remove(position);
        //删除动画
        notifyItemRemoved(position);
        //刷新被删除数据，以及其后面的数据
        notifyItemRangeChanged(position, mList.size() - position);
    }

    public void updateListView(ArrayList<FriendInfoBean.DataBean> list) {
        mList.clear();
        // notifyDataSetChanged rebinds every row, so all captured positions match the new list.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class AdapterHolder extends RecyclerView.ViewHolder {

        private TextView tv_people;
        private ImageView im_delete;

        public AdapterHolder(View rootView) {
            super(rootView);
            tv_people = rootView.findViewById(R.id.tv_people);
            im_delete = rootView.findViewById(R.id.im_delete);
        }
    }

    private OnAdapterClickListenter listenter;

    public void setListenter(OnAdapterClickListenter listenter) {
        this.listenter = listenter;
    }

    public interface OnAdapterClickListenter {
        void deleteItem(int position);

        void OnItemClick(int position);
    }
}
