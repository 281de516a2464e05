/*
 * Merges a set of images into one Bitmap, with loading, synthesis and drawing onto a canvas as
 * separate calls.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 用于将一组图片合成一个Bitmap
 */
public interface Synthesizer {

    /**
     * 第一步：异步加载图片
     */
    boolean asyncLoadImageList();

    /**
     * 第二步：合成一个单独图片
     */
    Bitmap synthesizeImageList();

    void drawDrawable(Canvas canvas);
}
