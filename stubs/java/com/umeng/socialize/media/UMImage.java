// Stand-in for the Umeng share SDK's share picture (no share service here): the share chooser
// gets text only, so the thumbnail is not sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
