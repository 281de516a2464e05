/*
 * Grid adapter for a row of chosen images with an add slot. Each string item is shown with a
 * delete button, and a null item is drawn as the add button. getCount adds one cell to the data
 * count while that count is below maxCount. Add and delete taps go to a SelectImageListener, which
 * has to change the list itself.
 */
package com.syritor.fxw.baseapplication.base.util.selectpicture;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.adapter.CommonAdapter;
import com.syritor.fxw.baseapplication.base.util.UIUtils;

import java.util.List;

public class SelectImageAdapter extends CommonAdapter<String> {
    private SelectImageListener listener;
    private int maxCount;
    /**
     * Set only by the list constructor; convert uses it to choose how each item is loaded.
     */
    private  List<String> data;
    public SelectImageAdapter(Context context, int maxCount) {
        super(context);
        this.maxCount = maxCount;
    }

    public SelectImageAdapter(Context context, List<String> data, int maxCount) {
        super(context, data);
        this.maxCount = maxCount;
        this.data = data;
    }

    public void convert(ViewHolder holder, final String item) {
        ImageView imgView = (ImageView) holder.findViewById(R.id.wl_lib_iv_img);
        ImageView ivDelete = (ImageView) holder.findViewById(R.id.wl_lib_iv_delete);
        ImageView ivAdd = (ImageView) holder.findViewById(R.id.wl_lib_iv_add);
        // A null item is the add slot: only the add button shows, and it is wired to onAddClick.
        if(item == null) {
            ivDelete.setVisibility(View.GONE);
            imgView.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else {
            // Clears the add click a recycled cell may still carry from being the add slot.
            ivAdd.setOnClickListener(null);
            ivDelete.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            if(data != null && data.size() > 0) {
                Glide.with(UIUtils.getContext()).load(item + "").into(imgView);
            }else{
                Log.i("123", "file://" + item );
                Glide.with(UIUtils.getContext()).load("file://" + item ).into(imgView);
            }
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        // Passes the cell position at click time, and the listener must remove
                        // that entry and refresh the grid.
                        listener.onRemoveClick(holder.getPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        // With maxCount 3, two items give 3 cells and three items also give 3, so the extra cell
        // appears only below the cap.
        int count = super.getCount();
        if(count < maxCount) {
            return count + 1;
        } else {
            return count;
        }
    }

    public SelectImageListener getListener() {
        return listener;
    }

    public void setListener(SelectImageListener listener) {
        this.listener = listener;
    }

    public int getItemLayoutRes(int index) {
        return R.layout.grid_item_reportimg;
    }

    public interface SelectImageListener {
        public void onAddClick();
        public void onRemoveClick(int index);
    }
}
