/*
 * Group profile screen: on each resume it loads the group through GroupChatManager, then adds or
 * refreshes a GroupInfoFragment in f_content. It also finishes the group avatar flow. A camera or
 * gallery result arriving here is sent to the system crop activity, which writes to the head file.
 * The crop result then triggers an upload, and the image name it returns is applied with
 * modifyGroupInfo, followed by a reload. The fragment field is shared between load and
 * onActivityResult, which reads the camera image Uri from it.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.GroupInfoFragment;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.base.http.IResultCallback;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 群资料页: 带 "group_id"; 每次回到前台都取该群资料和成员作为当前群, 再显示 GroupInfoFragment.
 * GroupInfoFragment 从相册或相机取的群头像在这里裁剪、上传并设为群头像 (拍的照片由 GroupInfoFragment 交给相机的 Uri 读出)
 */
public class GroupManagerActivity extends BaseActivity {

    /**
     * These request codes are matched in onActivityResult, so they must equal those used by the
     * requests whose results arrive here.
     */
    private static final int PHOTO_REQUEST_CAMERA = 0;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private String groupId;
    private GroupInfoFragment fragment;
    /**
     * 裁剪输出的群头像文件
     */
    private File head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        groupId = getIntent().getStringExtra("group_id");
        // The file name is fixed, so each crop overwrites the previous avatar output.
        head = new File(Environment.getExternalStorageDirectory(), "grouphead.jpg");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the group every time the screen returns,
        // including after the pick and crop activities close.
        load();
    }

    private void load() {
        GroupChatManager.getInstance().loadGroupChat(groupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback can arrive after the activity is gone; the fragment transaction is
                // skipped then.
                if (isDestroyed()) {
                    return;
                }
                // 已有的 fragment 重建其视图而不换新的, 它发出的选人请求的结果仍交给它
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (fragment == null) {
                    fragment = new GroupInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("group_id", groupId);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.f_content, fragment);
                } else {
                    transaction.detach(fragment).attach(fragment);
                }
                // Allowing state loss lets the commit go through even if the callback lands after
                // the activity's state was saved.
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                UIUtils.showTip(errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PHOTO_REQUEST_CAMERA) {
            // The camera wrote to the Uri held by the fragment, so the picture is read from there
            // rather than from data.
            crop(fragment.getImageUri());
        } else if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            crop(data.getData());
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            upload();
        }
    }

    /**
     * 裁剪为 250x250 的正方形, 写入 head
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop activity read a content Uri coming from the gallery or the camera.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Square aspect and a 250 by 250 pixel output are requested through the extras that crop
        // activities read for this action.
        intent.putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 250).putExtra("outputY", 250);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(head)).putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 上传裁剪后的图片, 把返回的图片名设为群头像
     */
    private void upload() {
        LoginRepositiry.newInstance().updateGroupImg(SPUtil.getInstance().getToken().getToken(), head, new IResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String img;
                try {
                    JSONObject answer = new JSONObject(result);
                    // A non-zero code means the server refused; its msg is shown and the group is
                    // left unchanged.
                    if (answer.getInt("code") != 0) {
                        UIUtils.showTip(answer.getString("msg"));
                        return;
                    }
                    img = answer.getString("img");
                } catch (JSONException e) {
                    UIUtils.showTip("上传失败");
                    return;
                }
                GroupChatManager.getInstance().modifyGroupInfo(img, 3, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        UIUtils.showTip("设置成功");
                        // Reloading detaches and reattaches the fragment so it shows the new
                        // avatar.
                        load();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        UIUtils.showTip(errMsg);
                    }
                });
            }

            @Override
            public void onError(String error) {
                UIUtils.showTip(error);
            }

            @Override
            public void onFinish() {
            }
        }, this);
    }
}
