// Stand-in for the Umeng share SDK's UMShareAPI (no share service here): starts Android's share
// chooser for ShareAction and reports its outcome to the UMShareListener once the activity
// forwards the result: RESULT_OK is a share done, anything else a cancel, no chooser an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final int REQUEST_SHARE = 0x5348;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private UMShareListener listener;
    private SHARE_MEDIA platform;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    void share(Activity activity, Intent chooser, SHARE_MEDIA platform, UMShareListener listener) {
        try {
            activity.startActivityForResult(chooser, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        this.listener = listener;
        this.platform = platform;
        if (listener != null) {
            listener.onStart(platform);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareListener l = listener;
        if (requestCode != REQUEST_SHARE || l == null) {
            return;
        }
        listener = null;
        if (resultCode == Activity.RESULT_OK) {
            l.onResult(platform);
        } else {
            l.onCancel(platform);
        }
    }
}
