/*
 * Lets a user finish a profile by entering a nickname and sex and optionally setting a head image,
 * then saves the profile through Loginpresenter and opens MainActivity. The image path runs from
 * the chooser dialog, through a runtime permission request when one is needed, to the camera or
 * gallery. From there it passes to a crop activity that writes head.jpg under the external storage
 * root, and on to updateHead, whose success comes back to onLoginResult. Two fields are shared
 * across these steps: path, the storage root, and imageUri, the camera output, which is kept in
 * the saved instance state. init must run before any click, since it builds the presenter, helpers
 * and views that every handler uses.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.content.ContentResolver;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.takepic.PermissionsChecker;
import com.syritor.fxw.baseapplication.base.util.takepic.PhotoUtil;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;
import com.syritor.fxw.baseapplication.base.widgets.photoChoiceDialog;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.InfoView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class InfoCompleteActivity extends BaseMvpActivity<Loginpresenter> implements LoginView, View.OnClickListener {

    private Button btnNext;
    private ImageView imReturn, imCrama;
    private EditText etName;
    private CircleTextImageView imHead;
    private RadioButton ckWoman, ckMan;
    /**
     * Request codes are shared by startActivityForResult, requestPermissions and onActivityResult;
     * the camera and gallery codes also serve as permission request codes, so
     * onRequestPermissionsResult knows which action to resume.
     */
    private static final int PHOTO_REQUEST_CAMERA = 0;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    /**
     * Holds the Uri returned by photoUtil.takePhoto; the camera branch of onActivityResult reads
     * the photo back from it.
     */
    private Uri imageUri;
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * External storage root; head.jpg under it is the file used both for the camera capture and
     * for the crop output.
     */
    File path;
    private PermissionsChecker mPermissionsChecker;
    /**
     * All three permissions are requested together, and lacksPermissions checks the same array, so
     * a single missing one blocks both the camera and the gallery actions.
     */
    static final String[] PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private static final int REQUEST_PERMISSION = 4;
    private PhotoUtil photoUtil;
    @Override
    protected void injectComponent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera Uri when the activity is recreated while another app is in front, so
        // the later camera result still has a Uri to read.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_complete;
    }

    @Override
    protected void init() {
        //拍照上传
        path = Environment.getExternalStorageDirectory();
        // Builds a File from the same root path; mkdir creates only that one directory, and only
        // when it is absent.
        File file = new File(path + "");
        if (!file.exists()) {
            file.mkdir();
        }
        mPermissionsChecker = new PermissionsChecker(this);
        photoUtil = new PhotoUtil(this);
        // Every later presenter call goes through this instance, and this activity is passed as
        // its LoginView.
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        imReturn = (ImageView) findViewById(R.id.im_return);
        imCrama = (ImageView) findViewById(R.id.im_carma);
        etName = (EditText) findViewById(R.id.et_name);
        imHead = (CircleTextImageView) findViewById(R.id.im_head);
        btnNext = (Button) findViewById(R.id.btn_next);

        ckWoman = (RadioButton) findViewById(R.id.ck_sex_woman);
        ckMan = (RadioButton) findViewById(R.id.ck_sex_man);
        imCrama.setOnClickListener(this);
        imReturn.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // The back image is hidden, so the im_return case in onClick only acts if the view is made
        // visible again.
        imReturn.setVisibility(View.GONE);
    }


    @Override
    public void onLoginResult(Object o) {
        UIUtils.showTip("修改成功");
        mPresenter.getInfo(SPUtil.getInstance().getToken().getToken(), new InfoView() {
            @Override
            public void onLoginResult(Object o) {
                SPUtil.getInstance().putUser((UserBean) o);
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void getUserSigSuccess(Object o) {

            }

            @Override
            public void getIdentifierSuccess(Object o) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showLoading() {

            }
        });
    }


    /**
     * Sends the image to whichever app handles the crop action, asking for a 1:1 aspect ratio and
     * a 250x250 output written into head.jpg. onActivityResult then reads that file back under
     * PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri) {
        File file = new File(path + "/head.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the cropping app read content Uris, such as the MediaStore or gallery Uri passed
        // in.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 设置裁剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); // 让刚才选择裁剪得到的图片显示在界面上
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_carma://切换头像
                // The dialog offers album and camera. Each listener checks permissions only on API
                // 23 and above, because earlier versions grant them at install time.
                new photoChoiceDialog(this).builder().setCanceledOnTouchOutside(true).setAlbumListener("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                                // Uses the gallery code as the permission request code, so the
                                // gallery opens once the request is granted.
                                startPermissionsActivity(PHOTO_REQUEST_GALLERY);
                            } else {
                                photoUtil.callPhoto(PHOTO_REQUEST_GALLERY);
                            }
                        } else {
                            photoUtil.callPhoto(PHOTO_REQUEST_GALLERY);
                        }

                    }
                }).setCameraListener("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                                startPermissionsActivity(PHOTO_REQUEST_CAMERA);
                            } else {
                                // takePhoto returns the Uri the camera writes to; it must be
                                // stored here before the camera result arrives.
                                imageUri = photoUtil.takePhoto(PHOTO_REQUEST_CAMERA, new File(path + "/head.jpg"));
                            }
                        } else {
                            imageUri = photoUtil.takePhoto(PHOTO_REQUEST_CAMERA, new File(path + "/head.jpg"));
                        }

                    }
                }).show();
                break;

            case R.id.im_return:
                finish();
                break;

            case R.id.btn_next:
                // Rejects a name that is empty after trimming, or longer than 20 characters before
                // trimming. For example, 19 letters plus two trailing spaces (21 characters) fails
                // even though the trimmed name would fit.
                if (TextUtils.isEmpty(etName.getText().toString().trim()) || etName.getText().toString().length() > 20) {
                    UIUtils.showTip( "昵称最多显示20个字并且不能为空");
                    return;
                } else {
                    /**
                     * 更改数据
                     */
                    mPresenter.updateInfo(SPUtil.getInstance().getToken().getToken(), ckWoman.isChecked() ? 1 : 0, "", SPUtil.getInstance().getUser().getUid(), etName.getText().toString().trim(), new InfoView() {
                        @Override
                        public void onLoginResult(Object o) {
                            // On success it marks the profile complete in preferences and copies
                            // the same sex and name into the cached UserBean, so the cache matches
                            // what was sent without another fetch. It then opens MainActivity and
                            // closes this screen.
                            SPUtil.getInstance().put(InfoCompleteActivity.this,"isInfoComplete",true);
                            UIUtils.showTip("更新成功");
                            UserBean userBean = SPUtil.getInstance().getUser();
                            userBean.setSex(ckWoman.isChecked() ? 1 : 0);
                            userBean.setUsername(etName.getText().toString().trim());
                            SPUtil.getInstance().putUser(userBean);
                            startActivity(new Intent(InfoCompleteActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
                            InfoCompleteActivity.this.finish();
                        }

                        @Override
                        public void onError(String s) {

                        }

                        @Override
                        public void getUserSigSuccess(Object o) {

                        }

                        @Override
                        public void getIdentifierSuccess(Object o) {

                        }

                        @Override
                        public void hideLoading() {

                        }

                        @Override
                        public void showLoading() {

                        }
                    });
                }
                break;
        }
    }

    private void startPermissionsActivity(int request) {
        // The result comes back to onRequestPermissionsResult with the same request code.
        ActivityCompat.requestPermissions(this, PERMISSIONS, request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Resumes the pending action only when every permission in that request was granted; any
        // denial, or any other request code, shows the settings dialog instead.
        if (requestCode == PHOTO_REQUEST_GALLERY && hasAllPermissionsGranted(grantResults)) {
            photoUtil.callPhoto(PHOTO_REQUEST_GALLERY);
        } else if (requestCode == PHOTO_REQUEST_CAMERA && hasAllPermissionsGranted(grantResults)) {
            imageUri = photoUtil.takePhoto(PHOTO_REQUEST_CAMERA, new File(path + "/head.jpg"));
        } else {
            showMissingPermissionDialog();
        }
    }

    /**
     * An empty array yields true, since the loop finds no denial.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the user either close the dialog or open this app's settings page to grant the
     * permissions by hand.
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

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.show();
    }


    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details-settings action needs a package: Uri built from this app's package name to
        // open the right page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the captured photo from imageUri. It rotates the photo 90 degrees when the
        // lowercased manufacturer name contains either of two listed names, and leaves it
        // unchanged otherwise. It then inserts the photo into MediaStore and crops it from the Uri
        // that comes back. Any exception is printed and the flow stops there.
        if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {// 调用相机拍照
            try {
                Log.i("123", imageUri.getPath());
                // The camera branch depends on imageUri, which is set only when takePhoto runs,
                // either from the dialog or after permissions are granted, and is kept in the
                // saved instance state.
                InputStream in = getContentResolver().openInputStream(imageUri);
                Bitmap originalBitmap = BitmapFactory.decodeStream(in);
                in.close();
                String manufacturer = Build.MANUFACTURER;
                Bitmap resizeBitmap = null;
                if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
                    resizeBitmap = rotaingImageView(90, originalBitmap);
                } else if (manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")) {
                    resizeBitmap = originalBitmap;
                } else if (manufacturer.toLowerCase(Locale.ENGLISH).contains("meizu")) {
                    resizeBitmap = originalBitmap;
                } else if (manufacturer.toLowerCase(Locale.ENGLISH).contains("samsung")) {
                    resizeBitmap = rotaingImageView(90, originalBitmap);
                } else {
                    resizeBitmap = originalBitmap;
                }
                ContentResolver cr = this.getContentResolver();
                // insertImage returns the new media entry as a string Uri; crop works from that
                // Uri rather than from imageUri.
                String url = MediaStore.Images.Media.insertImage(cr, resizeBitmap, null, null);
                Uri imgUri = Uri.parse(url);
                crop(imgUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri uri = data.getData();
                Log.i("123", data.getData().getPath());
                crop(uri);
            }

        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
            try {
                File file = new File(path + "/head.jpg");

                InputStream in = getContentResolver().openInputStream(Uri.fromFile(file));
                Bitmap bit = BitmapFactory.decodeStream(in);
                in.close();
                imHead.setImageBitmap(bit);
                mPresenter.updateHead(SPUtil.getInstance().getToken().getToken(), file, this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a filtered, rotated copy through a Matrix. For example, an angle of 90 on a 400x300
     * bitmap gives a 300x400 bitmap. The source is recycled when createBitmap returned a new
     * object, so callers must not use the bitmap they passed in afterwards.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (resizedBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) { //如果没有旋转，则不进行回收，否则回收内存
            bitmap.recycle();
        }
        return resizedBitmap;
    }

}
