/*
 * Callback that receives the chosen images twice, as a list of content URIs and as a list of path
 * strings, neither of them null.
 */
package com.syritor.fxw.baseapplication.base.util.picture.listener;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * des:选择监听
 */

public interface OnSelectedListener {

    void onSelected(
            @NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
