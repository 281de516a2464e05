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
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            UIUtils.showTip("没有相册应用");
        }
    }

    /**
     * 打开相机拍照, 照片写入 file; 返回交给相机的输出 Uri, 拍完后可由它读出照片.
     * Android 7.0 起不能把 file:// 交给其他应用, 改为用指向该文件的媒体库 Uri
     */
    public Uri takePhoto(int requestCode, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 同一路径在媒体库只能有一条, 先删掉旧的(连同旧文件)再登记
            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            UIUtils.showTip("没有相机应用");
        }
        return uri;
    }
}
