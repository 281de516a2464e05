/*
 * Starts the system gallery picker or camera through startActivityForResult on the Activity passed
 * in, and shows a tip when no app handles the intent. takePhoto returns the output Uri, and the
 * caller has to keep it until onActivityResult, because a capture request with EXTRA_OUTPUT need
 * not return the image in its result Intent.
 */
package com.syritor.fxw.baseapplication.base.util.takepic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.syritor.fxw.baseapplication.base.util.UIUtils;

import java.io.File;

/**
 * 拍照和从相册选图: 打开系统相机/相册, 结果回到传入 Activity 的 onActivityResult
 */
public class PhotoUtil {

    private Activity activity;

    public PhotoUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 打开相册选一张图, 选中图片的 Uri 在结果 Intent 的 getData() 里
     */
    public void callPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Setting both data and type limits the picker to images in the external media store.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Only the case of no matching app is caught; the request code then never reaches
            // onActivityResult.
            UIUtils.showTip("没有相册应用");
        }
    }

    /**
     * 打开相机拍照; 返回交给相机的输出 Uri, 拍完后由它读出照片.
     * Android 7.0 起不能把 file:// 交给其他应用, 改为在媒体库新登记一条(与 SelectPicsActivity 拍照相同), 照片写入它
     */
    public Uri takePhoto(int requestCode, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Inserts an empty media store row and uses its content Uri; the file argument is not
            // used on this path, and insert may return null.
            uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the Uri passed as output.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            UIUtils.showTip("没有相机应用");
        }
        // Returned even when the camera could not be started.
        return uri;
    }
}
