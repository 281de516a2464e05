// Stand-in for the Umeng share SDK's ShareAction (no share service here): the link goes to
// Android's own share chooser (ACTION_SEND); UMShareAPI reports the outcome to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** The chooser lists the apps that can take the text itself. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Opens the share board: here Android's chooser, the platform being picked there. */
    public void open(ShareBoardConfig config) {
        share();
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        String title = web == null ? null : web.getTitle();
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, web == null ? text : web.toText());
        UMShareAPI.get(activity).share(activity, Intent.createChooser(send, title), platform, listener);
    }
}
