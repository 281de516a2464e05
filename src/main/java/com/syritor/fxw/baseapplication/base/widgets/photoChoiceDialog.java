/*
 * Builds and shows a dialog pinned to the bottom of the screen, as wide as the screen, with
 * camera, album and cancel rows. builder() must run first, because it inflates the layout, binds
 * the three rows and creates the Dialog that setCanceledOnTouchOutside, the two listener setters
 * and show() all use. Clicking the camera or album row dismisses the dialog and then runs the
 * caller's listener, if one was set. Clicking cancel only dismisses. Every setter returns this so
 * calls chain after builder().
 */
package com.syritor.fxw.baseapplication.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;

/**
 * 底部弹出的选择头像对话框: 拍照 / 从相册选择 / 取消; 先调 builder() 再设置监听并 show()
 */
public class photoChoiceDialog {

    private Context context;
    private Dialog dialog;
    private TextView tvCamera;
    private TextView tvAlbum;
    private TextView tvCancel;

    public photoChoiceDialog(Context context) {
        this.context = context;
    }

    public photoChoiceDialog builder() {
        // Inflated with no parent, so the root's layout size is not applied here; the window
        // attributes below set the width and height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_choice, null);
        tvCamera = (TextView) view.findViewById(R.id.tv_photo_camera);
        tvAlbum = (TextView) view.findViewById(R.id.tv_photo_album);
        tvCancel = (TextView) view.findViewById(R.id.tv_photo_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the dialog field at click time, so it works even though the Dialog is
                // created further down.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.PhotoChoiceDialogStyle);
        dialog.setContentView(view);
        // 贴屏幕底部, 与屏幕同宽
        Window window = dialog.getWindow();
        // If there is no window, the dialog keeps the default gravity and size from its style.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return this;
    }

    /**
     * Depends on builder() having created the dialog; calling it earlier leaves dialog null.
     */
    public photoChoiceDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 拍照一项; text 为空时保留默认文字, 点击后先关闭对话框再回调
     */
    public photoChoiceDialog setCameraListener(String text, final View.OnClickListener listener) {
        setItem(tvCamera, text, listener);
        return this;
    }

    /**
     * 相册一项; text 为空时保留默认文字, 点击后先关闭对话框再回调
     */
    public photoChoiceDialog setAlbumListener(String text, final View.OnClickListener listener) {
        setItem(tvAlbum, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Shared by the camera and album rows, so both behave the same: text is optional and a click
     * always closes the dialog.
     */
    private void setItem(TextView item, String text, final View.OnClickListener listener) {
        // Null or empty text keeps whatever text the layout gives the row.
        if (!TextUtils.isEmpty(text)) {
            item.setText(text);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the dialog is already closing when the
                // caller's code runs with the clicked view.
                dialog.dismiss();
                // A null listener still leaves a row that just closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
