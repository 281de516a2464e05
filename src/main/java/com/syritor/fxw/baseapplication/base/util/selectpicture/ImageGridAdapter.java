/*
 * Grid adapter for the album images in SelectPicsActivity. Each cell loads a thumbnail, falling
 * back to the full image. The item whose imageId is "invalid" becomes a camera tile; any other
 * cell toggles its image path in the activity's selectedImgs list, capped at maxCount. Selection
 * state lives only in that shared list and every bind re-reads it, so recycled cells show the
 * right state. Listener calls tell the activity when the camera tile is tapped and when the
 * selection count changes.
 */
package com.syritor.fxw.baseapplication.base.util.selectpicture;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.adapter.CommonAdapter;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.selectpicture.album.ImageItem;

import java.util.List;

public class ImageGridAdapter extends CommonAdapter<ImageItem> {
    /**
     * Host activity cast from the context, so the adapter must be built with a SelectPicsActivity
     * or the constructor throws ClassCastException.
     */
    SelectPicsActivity activity;
    private ImageGridAdapterListener listener;
    public ImageGridAdapter(Context context, List<ImageItem> data) {
        super(context, data);
        activity = (SelectPicsActivity)context;
    }

    public ImageGridAdapter(Context context) {
        super(context);
        activity = (SelectPicsActivity)context;
    }

    public ImageGridAdapterListener getListener() {
        return listener;
    }

    public void setListener(ImageGridAdapterListener listener) {
        this.listener = listener;
    }

    public void convert(final ViewHolder holder, final ImageItem item) {
        Log.i("123", "" + item.imagePath + ":" + item.thumbnailPath + ":" + holder.getPosition());
        final ImageView ivSlc = (ImageView) holder.findViewById(R.id.wl_lib_iv_slc);
        final View vShadow = holder.findViewById(R.id.wl_lib_v_shadow);
        ImageView imageView = (ImageView) holder.findViewById(R.id.wl_lib_iv);
        // Cells are recycled, so the placeholder and the visibility of both views are reset before
        // this item's image and state are applied.
        imageView.setImageResource(R.drawable.wl_lib_p_no_pic);
        ivSlc.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        // The thumbnail path must be present and must not be the literal text "null"; otherwise
        // the full image path is tried instead.
        if(item.thumbnailPath != null && !"null".equals(item.thumbnailPath) && !TextUtils.isEmpty(item.thumbnailPath)){
            Glide.with(UIUtils.getContext()).load("file://" + item.thumbnailPath).apply(RequestOptions.errorOf(R.drawable.wl_lib_p_no_pic)).into(imageView);
        }else{
            displayOriginalImageZoomed(holder, item);
        }
        // The sentinel item that initAdapter puts first in the "all pictures" grid becomes the
        // camera tile: no selection box, the capture icon, and a click that goes to
        // onCaptureClick.
        if("invalid".equals(item.imageId)) {
            ivSlc.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.wl_lib_p_capture);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onCaptureClick();
                    }
                }
            });
        } else {
            ivSlc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 尝试选择照片

                    if(activity.selectedImgs.contains(item.imagePath)) {
                        // Tapping an already selected image unselects it; the cap check below
                        // applies only when adding.
                        activity.selectedImgs.remove(item.imagePath);
                        ivSlc.setSelected(false);
                        vShadow.setVisibility(View.GONE);
                    } else {
                        // At the cap a toast names maxCount and the handler returns before the
                        // listener, since nothing changed. For example, with maxCount 9 and 9
                        // paths chosen, a tenth tap is refused.
                        if(activity.selectedImgs.size() >= activity.maxCount) {
                            Toast.makeText(context, String.format(context.getString(R.string.max_count_alert), activity.maxCount + ""), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        activity.selectedImgs.add(item.imagePath);
                        ivSlc.setSelected(true);
                        vShadow.setVisibility(View.VISIBLE);
                    }

                    if(listener != null) {
                        listener.onSelectedSizeChanged(activity.selectedImgs.size());
                    }
                }
            });
            // Restores the check box and the shadow from selectedImgs on every bind.
            ivSlc.setSelected(activity.selectedImgs.contains(item.imagePath));
            if(ivSlc.isSelected()) {
                vShadow.setVisibility(View.VISIBLE);
            } else {
                vShadow.setVisibility(View.GONE);
            }
            // Clears any capture click that the camera tile left on this recycled image view.
            imageView.setOnClickListener(null);
        }

    }
    private void displayOriginalImageZoomed(ViewHolder holder, ImageItem ib) {
        // No load for the camera sentinel, a missing or "null" path, or a path containing
        // "http:/". In that last case the image view is also hidden.
        if ("invalid".equals(ib.imageId) || ib.imagePath == null || "null".equals(ib.imagePath) || ib.imagePath.contains("http:/")) {
            if(ib.imagePath != null && !"null".equals(ib.imagePath)  && ib.imagePath.contains("http:/")){
                holder.findViewById(R.id.wl_lib_iv).setVisibility(View.GONE);
            }
            return;
        }
        Glide.with(UIUtils.getContext()).load("file://" + ib.imagePath).apply(RequestOptions.errorOf(R.drawable.wl_lib_p_no_pic)).into((ImageView) holder.findViewById(R.id.wl_lib_iv));
    }
    public int getItemLayoutRes(int index) {
        return R.layout.grid_item_album;
    }

    /**
     * Callbacks to the host; both fire only from click handlers.
     */
    public interface ImageGridAdapterListener {
        public void onCaptureClick();

        public void onSelectedSizeChanged(int size);
    }
}
