/*
 * List adapter for the album folder picker. Each row shows a bucket's name and image count, a
 * thumbnail from the bucket's first image, and a check mark on the row whose position equals
 * checkedItem. FgmntDir builds this adapter over the activity's bucket list and calls
 * setCheckedItem after a tap, which redraws every row.
 */
package com.syritor.fxw.baseapplication.base.util.selectpicture;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.adapter.CommonAdapter;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.selectpicture.album.ImageBucket;

import java.util.List;

public class DirAdapter extends CommonAdapter<ImageBucket> {
    /**
     * Position of the highlighted row. It starts at 0, which is the combined "all pictures" entry
     * that SelectPicsActivity puts first.
     */
    private int checkedItem;
    public DirAdapter(Context context, List<ImageBucket> data) {
        super(context, data);
    }

    public DirAdapter(Context context) {
        super(context);
    }

    public int getCheckedItem() {
        return checkedItem;
    }

    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
        notifyDataSetChanged();
    }

    public void convert(ViewHolder holder, final ImageBucket item) {
        TextView tvCount = (TextView) holder.findViewById(R.id.wl_lib_tv_count);
        ImageView imgThumbnail = (ImageView) holder.findViewById(R.id.wl_lib_iv_image);
        holder.setText(R.id.wl_lib_tv_name, item.bucketName);
        // Row 0 hides its count, so the combined first entry shows no number.
        if(holder.getPosition() != 0) {
            tvCount.setText(item.count+"张");
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }
        // The placeholder is set first so that a recycled row never keeps the previous bucket's
        // picture when this bucket has no images.
        imgThumbnail.setImageResource(R.drawable.wl_lib_p_no_pic);
        if(item.imageList != null && item.imageList.size() > 0) {
            String thumbPath = item.imageList.get(0).imagePath;
            Glide.with(UIUtils.getContext()).load("file://" + thumbPath).into(imgThumbnail);
        }
        View ivChecked = holder.findViewById(R.id.wl_lib_iv_checked);
        // Only one row can match, so moving checkedItem moves the mark and hides it everywhere
        // else.
        if(checkedItem == holder.getPosition()) {
            ivChecked.setVisibility(View.VISIBLE);
        } else {
            ivChecked.setVisibility(View.INVISIBLE);
        }
    }

    public int getItemLayoutRes(int index) {
        return R.layout.list_item_dir;
    }
}
