/*
 * Builds the user-center screen: a profile header filled from the stored user, plus rows that open
 * other screens, share an app download link or sign out. The view and its widgets are inflated and
 * found once and kept in fields. Click listeners and a new Loginpresenter are set up on every
 * onCreateView. refreshUI runs in each onResume, so the header follows the stored user. Sign-out
 * sends the presenter's loginout with the stored token, clears the stored token and user, tears
 * down friend data, logs out of the Tencent IM SDK and then switches to the login screen.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.AboutUsActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.InfoActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.MeetingRecordActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.MyMeetingRoomActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class MyFragment extends BaseMvpFragment<Loginpresenter> implements View.OnClickListener {
    final long ANIMATION_DURATION = 500;
    final long ANIMATION_OFFSET = 200;
    private View view;

    /**
     * Rows whose animations are cleared in onPause. Each id must exist in the inflated layout,
     * because the findViewById result is used there without a null check.
     */
    private int[] mAnimationViewIds = new int[]{R.id.lin_info, R.id.lin_meet_record,
            R.id.lin_my_meet, R.id.lin_invite_friend, R.id.lin_about_us
            , R.id.lin_login_out};
    private CircleTextImageView imHead;
    private RelativeLayout reLogin;
    private TextView tv_name;
    private TextView tv_phone;
    private LinearLayout lin_meet_record;
    private LinearLayout lin_my_meet;
    private LinearLayout lin_invite_friend;
    private LinearLayout lin_about_us;
    private LinearLayout lin_login_out;
    private LinearLayout lin_info;

    @Override
    public int getRootViewId() {
        return R.id.layout_guide_first;
    }

    @Override
    public int[] getChildViewIds() {
        return new int[]{R.id.lin_info};
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void injectComponent() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and looking up views only when view is null keeps the widget fields tied to
        // the one retained view. The listeners below are set again each time, which is harmless
        // because setOnClickListener replaces any earlier listener.
        if (view==null) {
            view = inflater.inflate(R.layout.fragment_my, container, false);
            imHead = view.findViewById(R.id.imHead);
            reLogin = view.findViewById(R.id.re_login);
            tv_name = view.findViewById(R.id.tv_name);
            tv_phone = view.findViewById(R.id.tv_phone);
            lin_meet_record = view.findViewById(R.id.lin_meet_record);
            lin_my_meet = view.findViewById(R.id.lin_my_meet);
            lin_invite_friend = view.findViewById(R.id.lin_invite_friend);
            lin_about_us = view.findViewById(R.id.lin_about_us);
            lin_login_out = view.findViewById(R.id.lin_login_out);
            lin_info = view.findViewById(R.id.lin_info);
        }
        // The presenter is rebuilt each time onCreateView runs. The sign-out path in onClick calls
        // it, so it must exist before any row is clicked.
        mPresenter = new Loginpresenter(getContext(), LoginRepositiry.newInstance(),this);
        // this::onClick sends every row to the single switch in onClick, which picks the action by
        // view id.
        lin_meet_record.setOnClickListener(this::onClick);
        lin_my_meet.setOnClickListener(this::onClick);
        lin_invite_friend.setOnClickListener(this::onClick);
        lin_about_us.setOnClickListener(this::onClick);
        lin_login_out.setOnClickListener(this::onClick);
        lin_info.setOnClickListener(this::onClick);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreateView means the header shows the stored user each
        // time the screen returns to the foreground.
        refreshUI();
    }

    private void refreshUI() {
        // When no user is stored, only the header block is hidden and the rows below stay visible.
        if (SPUtil.getInstance().getUser()!=null){
            reLogin.setVisibility(View.VISIBLE);
            // A non-empty head value is appended to the image base URL and loaded together with
            // default_head. Both branches clear the text and border, so the widget shows only an
            // image.
            if (SPUtil.getInstance().getUser().getHead()!=null&&!TextUtils.isEmpty(SPUtil.getInstance().getUser().getHead())){
                GlideEngine.loadBitmapThumbnail(getContext(),R.drawable.default_head,imHead,"https://www.app-site.example/img/user/"+SPUtil.getInstance().getUser().getHead());
                imHead.setBorderWidth(0);
                imHead.setText("");
            } else {
                imHead.setText("");
                imHead.setImageResource(R.drawable.default_head);
                imHead.setBorderWidth(0);
            }
            tv_name.setText(SPUtil.getInstance().getUser().getUsername());
            tv_phone.setText(SPUtil.getInstance().getUser().getPhone());
        }else {
            reLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running animation on the listed rows while the screen is paused.
        for (int animationViewId : mAnimationViewIds) {
            view.findViewById(animationViewId).clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case starts a screen, opens the share board or asks to confirm sign-out. An id not
        // listed reaches default and does nothing.
        switch (v.getId()){
            case R.id.lin_about_us:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.lin_info:
                startActivity(new Intent(getContext(), InfoActivity.class));
                break;
            case R.id.lin_invite_friend:
                // Shares a fixed download page. Passing null as pic makes webshare fall back to
                // the launcher icon for the thumbnail.
                webshare("https://www.app-site.example/h5/appDownLoad.html",null,"飞鸽视讯","给你最好的会议软件");
                break;
            case R.id.lin_login_out:
                // Sign-out happens only after the positive button is pressed. The negative button
                // just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("你确定要退出账户？");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // The server logout runs asynchronously. Its success result is ignored and
                        // only an error shows a tip. The local cleanup below runs right after the
                        // request is sent, without waiting for the reply.
                        mPresenter.loginout(SPUtil.getInstance().getToken().getToken(),new LoginView() {
                            @Override
                            public void onLoginResult(Object response) {

                            }

                            @Override
                            public void onError(String error) {
                                UIUtils.showTip(error);
                            }

                            @Override
                            public void showLoading() {

                            }

                            @Override
                            public void hideLoading() {

                            }
                        });
                        // Removes the stored token and user before leaving, so the next screen
                        // starts without the old session data.
                        SPUtil.getInstance().clearToken();
                        SPUtil.getInstance().clearUser();
                        FriendManager.getInstance().destroyFriend();
                        // The IM SDK logout result is only logged. In either case the login screen
                        // opens next.
                        TIMManager.getInstance().logout(new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                Log.i("123",s);
                            }

                            @Override
                            public void onSuccess() {
                                Log.i("123","logout");
                            }
                        });
                        // Starting LoginActivity and finishing the host activity removes this
                        // screen from the back stack, so Back does not return to the signed-in
                        // screen.
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                // 显示对话框
                builder.create();
                builder.show();
                break;
            case R.id.lin_meet_record:
                startActivity(new Intent(getActivity(), MeetingRecordActivity.class));
                break;
            case R.id.lin_my_meet:
                startActivity(new Intent(getActivity(), MyMeetingRoomActivity.class));
                break;
            default:
        }
    }

    private void webshare(String url,String pic,String title,String des) {
        UMImage thumb;
        // A null pic, the literal text "null" or an empty string all fall back to the launcher
        // icon. Any other value is passed to UMImage as an image address.
        if (pic==null||pic.equals("null")||TextUtils.isEmpty(pic)){
            thumb =  new UMImage(getContext(), R.mipmap.ic_launcher);
        }else {
            thumb =  new UMImage(getContext(), pic);
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(des);//描述
        // Places the share board at the bottom with a white background, transparent item
        // backgrounds and a visible cancel button, and hides its title and indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(true);
        config.setMenuItemTextColor(getResources().getColor(R.color.color_212121));
        config.setCancelButtonText(getResources().getString(R.string.pickerview_cancel));
        config.setCancelButtonTextColor(getResources().getColor(R.color.color_757575));
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
                .setTitleVisibility(false)
                .setMenuItemBackgroundColor(0x00FFFFFF)
                .setShareboardBackgroundColor(Color.WHITE)
                .setIndicatorVisibility(false);
        // Only the three listed platforms are offered, and outcomes come back through
        // shareListener.
        new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .withText("hello")
                .withMedia(web)
                .setCallback(shareListener)
                .open(config);
    }

    /**
     * Only share errors reach the user, as a tip with the throwable's message. Start, success and
     * cancel are ignored.
     */
    private  UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            UIUtils.showTip(t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets the share library finish callbacks from share
        // targets that return through an activity result.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }
}
