/*
 * Turns a URI or URL string into a Glide load into an ImageView. Anything that parses as an HTTP
 * or HTTPS URL goes through OkHttpProvider.redirect first, and other input is passed on unchanged.
 * Both methods are stateless static helpers.
 */
package com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syritor.fxw.baseapplication.base.rx.OkHttpProvider;

import okhttp3.HttpUrl;

/**
 * Glide 加载图片
 */
public class GlideEngine {

    /**
     * 按 Uri 加载图片到 imageView (网络图片与接口请求一样按 fxw.server 设置改发)
     */
    public static void loadImage(ImageView imageView, Uri uri) {
        HttpUrl httpUrl = HttpUrl.parse(String.valueOf(uri));
        Glide.with(imageView.getContext())
                .load(httpUrl == null ? uri : Uri.parse(OkHttpProvider.redirect(httpUrl).toString()))
                .into(imageView);
    }

    /**
     * 以 Bitmap 方式加载网络图片(与接口请求一样按 fxw.server 设置改发); 加载中和失败时显示 placeholder
     */
    public static void loadBitmapThumbnail(Context context, int placeholder, ImageView imageView, String url) {
        // The same null check applies here, so a local path or an unparsable string is loaded as
        // given.
        HttpUrl httpUrl = HttpUrl.parse(url);
        Glide.with(context)
                .asBitmap()
                .load(httpUrl == null ? url : OkHttpProvider.redirect(httpUrl).toString())
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
