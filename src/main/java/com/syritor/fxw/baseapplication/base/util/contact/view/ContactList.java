/*
 * A RecyclerView of ContactInfoBean rows with its own LinearLayoutManager and private adapter; the
 * adapter reads mDatas directly, and each bind wires click handlers to that row's bean. Selection
 * lives on the beans, not in the view. A click flips bean.selected and updates the checkbox in
 * place without a rebind, while setPosition changes the bean and asks for a rebind of that one
 * row. Listeners are read at click time, so setting them later takes effect without rebinding.
 * Checkbox visibility is the exception: it updates only through notifyDataSetChanged, which
 * setSelectChangeListener triggers.
 */
package com.syritor.fxw.baseapplication.base.util.contact.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人列表: 每行头像、名字和勾选框. 点击行切换选中(不可操作的行不变)并回调 ContactSelectChangedListener,
 * 长按回调 LongClickChangedListener; 没有设置选中监听时不显示勾选框
 */
public class ContactList extends RecyclerView {

    /**
     * Never null: setDatas replaces null with an empty list, so getItemCount and setPosition need
     * no null check.
     */
    private List<ContactInfoBean> mDatas = new ArrayList<>();
    private ContactSelectChangedListener mSelectChangeListener;
    private LongClickChangedListener mLongClickListener;
    /**
     * Created with the field, so it already exists when the constructor calls setAdapter.
     */
    private final ContactAdapter mAdapter = new ContactAdapter();

    public ContactList(Context context) {
        this(context, null);
    }

    public ContactList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so the layout manager and adapter are
     * set on every path.
     */
    public ContactList(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    /**
     * 设置列表数据; 保留传入的 List 本身, 选中状态直接写回其中的 ContactInfoBean
     */
    public void setDatas(List<ContactInfoBean> datas) {
        mDatas = datas != null ? datas : new ArrayList<ContactInfoBean>();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置选中变化监听; 设为 null 时勾选框隐藏
     */
    public void setSelectChangeListener(ContactSelectChangedListener listener) {
        mSelectChangeListener = listener;
        mAdapter.notifyDataSetChanged();
    }

    public void setLongClickListener(LongClickChangedListener listener) {
        mLongClickListener = listener;
    }

    /**
     * 把账号为 account 的联系人标为选中并滚动到该行. 先比 account, 没有 account 的行比 identifier.
     * 不可操作的行不改状态; 不回调选中监听, 由调用方自行记录
     */
    public void setPosition(String account) {
        if (account == null) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ContactInfoBean bean = mDatas.get(i);
            // Example: a row with a null account and identifier "x" matches setPosition("x").
            String key = bean.getAccount() != null ? bean.getAccount() : bean.getIdentifier();
            if (account.equals(key)) {
                // Disabled or already selected rows are left alone, but the list still scrolls to
                // them.
                if (bean.isEnable() && !bean.isSelected()) {
                    bean.setSelected(true);
                    mAdapter.notifyItemChanged(i);
                }
                scrollToPosition(i);
                return;
            }
        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ContactHolder holder, int position) {
            // The bean is captured as final so the click handlers below act on this row's bean;
            // rebinding a recycled row replaces both handlers.
            final ContactInfoBean bean = mDatas.get(position);
            holder.tvName.setText(bean.getUsername());
            // Clears any text the recycled head view may still show from a previous row.
            holder.imHead.setText("");
            if (TextUtils.isEmpty(bean.getHead())) {
                // 先取消该行上次未完成的加载, 免得复用的行又被旧头像覆盖
                Glide.with(getContext()).clear(holder.imHead);
                holder.imHead.setImageResource(R.drawable.default_head);
            } else if (bean.getHead().contains("http")) {
                // A head containing "http" anywhere is loaded as given. In the branch below, head
                // "a.jpg" instead loads from the fixed base address followed by "a.jpg".
                GlideEngine.loadImage(holder.imHead, Uri.parse(bean.getHead()));
            } else {
                // 不带 http 的是用户头像目录下的文件名
                GlideEngine.loadImage(holder.imHead, Uri.parse("https://www.images.example/img/user/" + bean.getHead()));
            }

            // Visibility, checked state and enabled state are all reset on each bind, so a
            // recycled row never keeps another contact's checkbox.
            holder.checkBox.setVisibility(mSelectChangeListener != null ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(bean.isSelected());
            holder.checkBox.setEnabled(bean.isEnable());

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!bean.isEnable()) {
                        return;
                    }
                    bean.setSelected(!bean.isSelected());
                    // The checkbox is updated directly instead of calling notifyItemChanged, so
                    // the row is not rebound.
                    holder.checkBox.setChecked(bean.isSelected());
                    if (mSelectChangeListener != null) {
                        mSelectChangeListener.onSelectChanged(bean, bean.isSelected());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongClickListener == null) {
                        // Returning false leaves the long press unconsumed when no listener is
                        // set.
                        return false;
                    }
                    mLongClickListener.OnLongClick(bean);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    private static class ContactHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private CircleTextImageView imHead;
        private TextView tvName;

        ContactHolder(View itemView) {
            super(itemView);
            // These ids must exist in contact_list_item with these view types.
            checkBox = (CheckBox) itemView.findViewById(R.id.contact_check_box);
            imHead = (CircleTextImageView) itemView.findViewById(R.id.im_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface ContactSelectChangedListener {
        void onSelectChanged(ContactInfoBean contact, boolean selected);
    }

    public interface LongClickChangedListener {
        void OnLongClick(ContactInfoBean contact);
    }
}
