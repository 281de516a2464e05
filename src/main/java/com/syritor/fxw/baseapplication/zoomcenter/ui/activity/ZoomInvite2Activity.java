/*
 * Shares a meeting invitation to WeChat in the same way as the QQ invite screen. init reads the
 * meeting id after "/j/" in the intent's data string and asks Meetpresenter for the meeting.
 * onMeetResult turns the returned zoom id into a Umeng web link with the app icon as thumbnail and
 * the stored user's name in the text. The link is shared with SHARE_MEDIA.WEIXIN. The share
 * outcomes onResult, onError and onCancel close the activity, and so do onPause and presenter
 * errors. onActivityResult forwards to UMShareAPI so that shareListener is called.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import us.zoom.androidlib.util.AndroidAppUtil;

/**
 * des  邀请 微信
 */
public class ZoomInvite2Activity extends BaseMvpActivity<Meetpresenter> implements MeetView {

    /**
     * Meeting id taken from the launch URI; "…/j/987654" yields "987654".
     */
    String uristring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void injectComponent() {

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        intent.getData();
        // Needs a non-null data string containing "/j/". The part after the first marker, up to
        // any next "/j/", becomes the id.
        uristring = intent.getDataString().split("/j/")[1];
        intent.getStringExtra(AndroidAppUtil.EXTRA_SUBJECT);
        intent.getStringExtra(AndroidAppUtil.EXTRA_TEXT);
        // Built here because injectComponent is empty; the activity serves as the view for the
        // presenter's results.
        mPresenter = new Meetpresenter(ZoomInvite2Activity.this, MeetRepositiry.newInstance(), this, this);
        // The result returns asynchronously to onMeetResult, or to onError on failure.
        mPresenter.getMeetByZoomid(uristring, this);


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, Umeng cannot report the share outcome back to shareListener.
        UMShareAPI.get(ZoomInvite2Activity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        // Same layout resource that ZoomInvite1Activity uses.
        return R.layout.activity_zoom_invite2;
    }

    @Override
    public void onMeetResult(Object data) {
        // The cast fails with ClassCastException if the presenter passes a different type.
        MeezoomBean bean = (MeezoomBean) data;
        MeezoomBean.ObjectBean bean1 = bean.getObject();

        UMImage image = new UMImage(ZoomInvite2Activity.this, R.mipmap.ic_launcher);
        // Appends the bare zoom id as the query, for example "...appMeetingShare.html?987654".
        UMWeb umWeb = new UMWeb("https://www.share.example/h5/appMeetingShare.html?" + bean1.getZoomid());
        umWeb.setTitle("会议进行中");
        umWeb.setThumb(image);
        // Depends on SPUtil holding a logged-in user whose name prefixes the invitation text.
        umWeb.setDescription(SPUtil.getInstance().getUser().getUsername() + " 邀请您参加会议");
        // Only the platform value differs from the QQ variant; the listener receives the outcome.
        new ShareAction(ZoomInvite2Activity.this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withText("hello")
                .withMedia(umWeb)
                .setCallback(shareListener)
                .share();
    }

    @Override
    public void onError(String msg) {
        // A re-login message wipes the stored credentials and friend data and opens LoginActivity.
        // The toast and the final finish run in every case.
        if (msg.contains("重新登录")) {
            SPUtil.getInstance().clearToken();
            SPUtil.getInstance().clearUser();
            FriendManager.getInstance().destroyFriend();
            startActivity(new Intent(ZoomInvite2Activity.this, LoginActivity.class));
            finish();
        }
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause ends this screen, so the activity does not survive leaving the foreground.
        finish();
    }

    /**
     * Success, failure and cancel each close the activity; onStart leaves it open.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            finish();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Logs the share failure before closing.
            Log.e("onError", t.getMessage());
            finish();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            finish();

        }
    };

}
