/*
 * Shows the signed-in user's profile and lets them change their avatar. On each resume the text
 * rows are filled from the user cached in SPUtil, and tapping a row opens the matching edit
 * screen. The avatar flow runs in this order: pick the gallery or the camera; on API 23 and up,
 * request any missing permissions first; crop the image to a square head.jpg under external
 * storage; then show it and upload it through the presenter. A successful upload calls back into
 * onLoginResult, which fetches the user again and caches the result.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.util.takepic.PermissionsChecker;
import com.syritor.fxw.baseapplication.base.util.takepic.PhotoUtil;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;
import com.syritor.fxw.baseapplication.base.widgets.photoChoiceDialog;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.InfoView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class InfoActivity extends BaseMvpActivity<Loginpresenter> implements LoginView, View.OnClickListener {
    /**
     * Joined with the package name in startAppSettings to form the data URI of this app's system
     * details page.
     */
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    /**
     * Codes 0 and 1 serve as both activity-result codes and permission request codes, so
     * onRequestPermissionsResult can resume whichever photo action was blocked.
     */
    private static final int PHOTO_REQUEST_CAMERA = 0;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    /**
     * Used only for the crop screen started in crop().
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private LinearLayout linHead, linPhone, linNickname, linSignature, linSex, linPwd;
    private TextView tvPhone, tvNickname, tvSignature, tvSex;
    private CircleTextImageView imHead;
    private ImageView imReturn;
    /**
     * External storage root, set in init. Every head.jpg path (camera target, crop output, upload
     * file) is built as path + "/head.jpg", so they all point at one file.
     */
    File path;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_PERMISSION = 4;
    /**
     * Requested as a group; if any one is denied, the pending photo action is abandoned.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private PhotoUtil photoUtil;
    /**
     * Camera output URI returned by photoUtil.takePhoto and read when the camera result arrives.
     */
    private Uri imageUri;

    @Override
    protected void injectComponent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can cause this activity to be recreated; without restoring the URI here,
        // the camera result branch would hit a null URI and the photo would be lost.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void init() {
        // Creates the directory only if it is missing.
        path = Environment.getExternalStorageDirectory();
        File des = new File(path.toString());
        if (!des.exists()) {
            des.mkdir();
        }
        mPermissionsChecker = new PermissionsChecker(this);
        photoUtil = new PhotoUtil(this);

        // The activity is passed in as the view callback, so the presenter's results come back
        // through onLoginResult and onError.
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        linHead = findViewById(R.id.lin_head);
        linPhone = findViewById(R.id.lin_phone);
        linNickname = findViewById(R.id.lin_nickname);
        linSignature = findViewById(R.id.lin_signature);
        linSex = findViewById(R.id.lin_sex);
        linPwd = findViewById(R.id.lin_pwd);
        tvPhone = findViewById(R.id.tv_phone);
        tvNickname = findViewById(R.id.tv_nickname);
        tvSignature = findViewById(R.id.tv_signature);
        tvSex = findViewById(R.id.tv_sex);
        imHead = findViewById(R.id.im_head);
        imReturn = findViewById(R.id.im_return);


        // The phone row gets no listener and onClick has no branch for it, so it is display-only.
        linHead.setOnClickListener(this);
        linNickname.setOnClickListener(this);
        linSignature.setOnClickListener(this);
        linSex.setOnClickListener(this);
        linPwd.setOnClickListener(this);
        imReturn.setOnClickListener(this);

        // With a stored head file name, the thumbnail is loaded from the server with default_head
        // as its placeholder. Both branches clear the text and border, so the circle shows only
        // the image.
        if (SPUtil.getInstance().getUser().getHead() != null && !TextUtils.isEmpty(SPUtil.getInstance().getUser().getHead())) {
            GlideEngine.loadBitmapThumbnail(this, R.drawable.default_head, imHead, "https://app-host.example/img/user/" + SPUtil.getInstance().getUser().getHead());
            imHead.setText("");
            imHead.setBorderWidth(0);
        } else {
            imHead.setText("");
            imHead.setBorderWidth(0);
            imHead.setImageResource(R.drawable.default_head);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached user is re-read on every resume so that changes made while another screen was
        // on top appear here. If the user has been cleared, for example by the re-login path in
        // onError, the activity closes instead.
        if (SPUtil.getInstance().getUser() == null) {
            finish();
            return;
        }
        tvNickname.setText(SPUtil.getInstance().getUser().getUsername());
        tvPhone.setText(SPUtil.getInstance().getUser().getPhone());
        tvSignature.setText(SPUtil.getInstance().getUser().getSignature());
        // A sex value of 0 gets the first label; any other value gets the second.
        tvSex.setText(SPUtil.getInstance().getUser().getSex() == 0 ? "男" : "女");
    }

    @Override
    public void onLoginResult(Object result) {
        // The only presenter call this activity makes with itself as the callback is updateHead,
        // so this runs after a successful avatar upload.
        UIUtils.showTip("修改成功");
        // Fetches the user again with the cached token and stores it; the visible text rows update
        // on the next onResume. The anonymous view ignores loading states and errors.
        mPresenter.getInfo(SPUtil.getInstance().getToken().getToken(), new InfoView() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void onLoginResult(Object result) {
                SPUtil.getInstance().putUser((UserBean) result);
            }

            @Override
            public void getIdentifierSuccess(Object result) {

            }

            @Override
            public void getUserSigSuccess(Object result) {

            }

            @Override
            public void onError(String result) {
            }
        });
    }

    @Override
    public void onError(String result) {
        super.onError(result);
        // A message containing the re-login phrase ends the session: it clears the token, user and
        // friend data, then opens LoginActivity. The tip is shown in either case.
        if (result.contains("重新登录")) {
            SPUtil.getInstance().clearToken();
            SPUtil.getInstance().clearUser();
            FriendManager.getInstance().destroyFriend();
            startActivity(new Intent(InfoActivity.this, LoginActivity.class));
            finish();
        }
        UIUtils.showTip(result);
    }

    /**
     * 剪切图片
     *
     * @function 裁剪图片方法实现
     */
    private void crop(Uri uri) {
        // 裁剪后保存到文件中
        File file = new File(path + "/head.jpg");
        // The read grant lets the crop tool open content URIs owned by other apps.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With a 1:1 aspect ratio and a 250x250 output, the result is always a square avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        Log.i("123", Uri.fromFile(file).getPath());
        // The cropped image is written to head.jpg rather than returned inline (return-data is
        // false); the PHOTO_REQUEST_CUT branch reads it back from that file.
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", true); //去除默认的人脸识别，否则和剪裁匡重叠
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_return) {
            finish();
        } else if (id == R.id.lin_head) {
            // Each choice checks permissions only on API 23 and up, where they are granted at
            // runtime. If any are missing, it requests them under the action's code and returns;
            // the action then continues in onRequestPermissionsResult.
            new photoChoiceDialog(this)
                    .builder()
                    .setCanceledOnTouchOutside(true)
                    .setAlbumListener("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 选择相册时，检测是否有权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                                    startPermissionsActivity(PHOTO_REQUEST_GALLERY);
                                    return;
                                } else {
                                    photoUtil.callPhoto(PHOTO_REQUEST_GALLERY);
                                }
                            } else {
                                photoUtil.callPhoto(PHOTO_REQUEST_GALLERY);
                            }
                        }
                    })
                    .setCameraListener("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 选择拍照时，检测是否有权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                                    startPermissionsActivity(PHOTO_REQUEST_CAMERA);
                                    return;
                                } else {
                                    // The camera writes to head.jpg; the crop output later
                                    // overwrites that same file.
                                    imageUri = photoUtil.takePhoto(PHOTO_REQUEST_CAMERA, new File(path + "/head.jpg"));
                                }
                            } else {
                                imageUri = photoUtil.takePhoto(PHOTO_REQUEST_CAMERA, new File(path + "/head.jpg"));
                            }
                        }
                    })
                    .show();
        } else if (id == R.id.lin_nickname) {
            // The nickname and signature rows share one edit screen, told apart by the "type"
            // extra.
            startActivity(new Intent(this, RemarkInfoActivity.class)
                    .putExtra("type", "nickname")
            );
        } else if (id == R.id.lin_signature) {
            startActivity(new Intent(this, RemarkInfoActivity.class)
                    .putExtra("type", "signature")
            );
        } else if (id == R.id.lin_sex) {
            startActivity(new Intent(this, SetSexActivity.class));
        } else if (id == R.id.lin_pwd) {
            startActivity(new Intent(this, ChangePwdActivity.class));
        }
    }

    private void startPermissionsActivity(int action) {
        // The action code doubles as the permission request code.
        ActivityCompat.requestPermissions(this, PERMISSIONS, action);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both photo actions need every permission. For example, gallery results of [granted,
        // denied, granted] fall through to the help dialog, as does any other request code.
        if (requestCode == PHOTO_REQUEST_GALLERY && hasAllPermissionsGranted(grantResults)) {
            photoUtil.callPhoto(PHOTO_REQUEST_GALLERY);
        } else if (requestCode == PHOTO_REQUEST_CAMERA && hasAllPermissionsGranted(grantResults)) {
            imageUri = photoUtil.takePhoto(PHOTO_REQUEST_CAMERA, new File(path + "/head.jpg"));
        } else {
            showMissingPermissionDialog();
        }
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty results array counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限");
        // 拒绝, 关闭对话框
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // "Settings" opens the app's details page; the negative button only dismisses the dialog.
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch: decodes the full photo, rotates it by manufacturer, inserts it into
        // MediaStore to get a content URI for the crop tool, then starts the crop. Any exception
        // is printed and the flow stops there.
        if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                Log.i("123", imageUri.getPath());
                InputStream in = getContentResolver().openInputStream(imageUri);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                String model = android.os.Build.MANUFACTURER;// 品牌
                // Lowercasing with Locale.ENGLISH keeps the match independent of the device
                // locale. Two of the listed manufacturer names rotate the bitmap by 90 degrees;
                // the other two, and all unlisted ones, leave it unchanged.
                if (model.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {//小米
                    bitmap = rotaingImageView(90, bitmap);// 小米旋转90度,恢复原样
                } else if (model.toLowerCase(Locale.ENGLISH).contains("huawei")) {//华为
                } else if (model.toLowerCase(Locale.ENGLISH).contains("meizu")) {//魅族
                } else if (model.toLowerCase(Locale.ENGLISH).contains("samsung")) {//三星
                    bitmap = rotaingImageView(90, bitmap);//三星旋转90度
                }
                // Each camera capture also adds a copy of the image to the device's media store.
                Uri folderUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                crop(folderUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            // A gallery pick goes straight to crop; a result with no data URI is ignored.
            if (data != null && data.getData() != null) {
                Uri mImageCaptureUri = data.getData();
                Log.i("123", data.getData().getPath());
                // 裁剪照片
                crop(mImageCaptureUri);
            }
        } else if (requestCode == PHOTO_REQUEST_CUT && data != null) {
            // 拿到剪切好的图片
            try {
                // 保存并显示剪切后的图
                File pic = new File(path + "/head.jpg");
                // This branch runs whenever the crop returns a non-null intent, whatever the
                // result code. It decodes head.jpg from disk, shows it in the avatar view and
                // uploads it.
                InputStream in = getContentResolver().openInputStream(Uri.fromFile(pic));
                Bitmap bitmapNew = BitmapFactory.decodeStream(in);
                in.close();
                imHead.setImageBitmap(bitmapNew);

                // When the upload succeeds, onLoginResult runs; a failure goes to onError.
                mPresenter.updateHead(SPUtil.getInstance().getToken().getToken(), pic, this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据旋转角度，生成旋转
     *
     * @param angle  旋转角度
     * @param bitmap 需要旋转的图片
     * @return Bitmap 生成旋转后的图片
     * <p>
     * 图片旋转  一般是在拍照后回传的图片有一定的角度  这样就要求调整其位置
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // The rotation matrix is applied with filtering. A 90-degree turn swaps the dimensions, so
        // a 400x300 bitmap becomes 300x400.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input bitmap is recycled only when a new one was created, so callers must use only
        // the returned bitmap afterward.
        if (resizedBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }
}
