/*
 * Robolectric tests drive the me tab and the screens it opens (profile, password, feedback, about
 * and invite/sign-out) through the Device helper. They then check both the screen and the
 * server-side State the app talks to. Each test signs a user in with its own phone number, opens a
 * screen with an explicit Intent, and chains taps, typing and settle calls; settle lets pending
 * work run before toasts, views or server records are read. Picture flows write a red PNG to disk
 * and hand it back as the result of the last request for a result, so a tap that sends the request
 * must come before each answer.
 */
package com.syritor.fxw.baseapplication;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.base.ui.activity.PrivateWebView;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.selectpicture.SelectPicsActivity;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.AboutUsActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.ChangePwdActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.InfoActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.MessageBoardActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import host.Device;
import stubs.backend.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the "me" tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private final Device device = new Device();
    /**
     * Read through the static Device.server; tests assert on its users, tokens, feedbacks, files
     * and client versions to confirm what the app sent.
     */
    private final State state = Device.server.state();

    /** A user signed in as the app leaves it after a login. */
    private State.User signIn(String phone) {
        // Every user gets the same display name, which the me tab later shows.
        device.signIn(phone, "张三");
        // The server record is looked up by phone so a test can later check fields the app changed
        // through its requests.
        return state.userByPhone(phone);
    }

    private Device open(Class<?> screen) {
        // Returns the Device so taps and typing can be chained on the new screen.
        return device.start(new Intent(device.app, screen));
    }

    /** The host's camera, gallery or crop app answers the last request with a picture. */
    private static File picture(File file, int size) throws Exception {
        // A size-by-size bitmap filled with red; size 60 gives 60x60 pixels, so any pixel inside
        // it, such as (20,20), decodes back to Color.RED.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Parent folders, such as a cache or external storage path, may not exist yet; without
        // them the FileOutputStream constructor would throw.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour survives the write and the later decode.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void answer(Intent data) {
        Activity a = device.current();
        // Takes the intent of the most recent request for a result from the current activity, so
        // answer needs such a request pending.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with data to that request, as the app's onActivityResult would
        // receive it from another app.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        device.settle(1);
    }

    private String text(String id) {
        // The id must name a TextView or a subclass, or the cast throws.
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void profileEdits() throws Exception {
        State.User u = signIn("13604000001");
        // An empty nickname gets the same toast as one that is too long.
        open(InfoActivity.class).tap("lin_nickname").type("et_name", "").tap("tv_ok");
        assertEquals("昵称不能为空且昵称最多显示10个字", device.lastToast());
        // Eleven characters, one over the ten the toast names.
        device.type("et_name", "一二三四五六七八九十一").tap("tv_ok");
        assertEquals("昵称不能为空且昵称最多显示10个字", device.lastToast());
        // A name of valid length with angle brackets gets the illegal-character toast instead.
        device.type("et_name", "李四<>").tap("tv_ok");
        assertEquals("不能输入非法字符！", device.lastToast());
        // A valid name is saved and the dialog closes back onto InfoActivity, which shows the new
        // nickname.
        device.type("et_name", "李四").tap("tv_ok").settle(1);
        assertEquals(InfoActivity.class, device.current().getClass());
        assertEquals("李四", text("tv_nickname"));
        device.tap("lin_signature").type("et_name", "天天开心").tap("tv_ok").settle(1);
        device.tap("lin_sex").tap("ck_sex_woman").tap("tv_ok").settle(1);
        // The sex dialog is opened again and confirmed without a change; the view must still show
        // the woman option and the server must hold 1.
        device.tap("lin_sex").tap("tv_ok").settle(1);
        assertEquals("女", text("tv_sex"));
        assertEquals("李四", u.username);
        assertEquals("天天开心", u.signature);
        assertEquals(1, u.sex);

        // Camera and storage permissions are granted first so the head picker's permission checks
        // pass.
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.tap("lin_head").tap("从相册选择");
        // First answer: the album returns the Uri of a 60-pixel picture.
        answer(new Intent().setData(Uri.fromFile(picture(new File(device.app.getCacheDir(), "album.jpg"), 60))));
        // The next request is answered with an empty Intent after head.jpg is written to external
        // storage, so the app must take the picture from that file.
        picture(new File(Environment.getExternalStorageDirectory(), "head.jpg"), 50);
        answer(new Intent());
        device.settle(2);
        assertEquals("修改成功", device.lastToast());
        // The locally stored user's head value must equal the one the server saved.
        assertEquals(u.head, SPUtil.getInstance().getUser().getHead());

        device.back();
        // Reopening makes InfoActivity load the profile again, from signature to head image.
        open(InfoActivity.class).settle(3);
        assertEquals("天天开心", text("tv_signature"));
        ImageView head = (ImageView) device.find("im_head");
        // Pixel (20,20) lies inside both the 50- and 60-pixel pictures, so red there shows a
        // picture was loaded into the head view.
        assertEquals(Color.RED, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(20, 20));
    }

    @Test
    public void changePassword() {
        signIn("13604000002");
        // Kept before the change so the test can check afterwards that the server dropped this
        // token.
        String token = SPUtil.getInstance().getToken().getToken();
        open(InfoActivity.class).tap("lin_pwd");
        assertEquals(ChangePwdActivity.class, device.current().getClass());
        // The new password has four characters, under the 6 to 18 range the toast names.
        device.type("et_pwd", "secret").type("et_new_pwd", "new1").type("et_re_pwd", "new1").tap("tv_ok");
        assertEquals("请输入6到18位的密码", device.lastToast());
        // Both new entries now have seven characters but differ.
        device.type("et_new_pwd", "newpwd1").type("et_re_pwd", "newpwd2").tap("tv_ok");
        assertEquals("请输入6到18位的密码并且两次密码要相同", device.lastToast());
        // With the local checks passed the request reaches the server, which refuses the typed
        // current password.
        device.type("et_re_pwd", "newpwd1").tap("tv_ok").settle(1);
        assertEquals("原密码错误", device.lastToast());
        device.type("et_pwd", "secret1").tap("tv_ok").settle(1);
        // A successful change signs the user out: LoginActivity opens, the local token is cleared
        // and the server no longer knows the old token.
        assertEquals(LoginActivity.class, device.current().getClass());
        assertNull(SPUtil.getInstance().getToken());
        assertFalse(state.tokens.containsKey(token));
        // Logging in with the new password reaches MainActivity.
        device.type("et_number", "13604000002").type("et_pwd_2", "newpwd1").tap("btn_login").settle(2);
        assertEquals(MainActivity.class, device.current().getClass());
    }

    @Test
    public void feedbackWithPictures() throws Exception {
        signIn("13604000003");
        File a = picture(new File(device.app.getCacheDir(), "a.png"), 20);
        // Two sizes give two different files, so the byte check further on tells them apart.
        File b = picture(new File(device.app.getCacheDir(), "b.png"), 30);
        MatrixCursor album = new MatrixCursor(new String[]{"_id", "bucket_id", "_data", "bucket_display_name"});
        // Both rows share bucket 7 with the display name Camera, so the picker lists them under
        // one folder with that name.
        album.addRow(new Object[]{1, "7", a.getPath(), "Camera"});
        album.addRow(new Object[]{2, "7", b.getPath(), "Camera"});
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Only the external images Uri is answered; any other query gets null.
                return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? album : null;
            }

            public boolean onCreate() {
                return true;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Submitting before anything is typed only toasts.
        open(AboutUsActivity.class).tap("lin_feedback").tap("tv_message_submit");
        assertEquals("请输入反馈内容", device.lastToast());
        EditText compile = (EditText) device.find("et_message_compile");
        // 299 characters with the caret at the end: one more append gives 300 and is kept, the
        // next is dropped, so the field caps input at 300.
        compile.setText("好".repeat(299));
        compile.setSelection(299);
        compile.append("一");
        assertEquals(300, compile.length());
        compile.append("二");
        assertEquals("好".repeat(299) + "一", compile.getText().toString());
        // Tapping the add view opens the picture picker.
        device.type("et_message_compile", "很好用").tap("wl_lib_iv_add");
        assertEquals(SelectPicsActivity.class, device.current().getClass());
        // Opens the folder list and picks the Camera bucket built from the cursor rows.
        device.tap("wl_lib_btn_dir").settle(1).tap("Camera").settle(1);
        GridView grid = (GridView) device.find("wl_lib_gv_album");
        // Each grid item is selected through its own select view, clicked directly.
        grid.getChildAt(0).findViewById(R.id.wl_lib_iv_slc).performClick();
        grid.getChildAt(1).findViewById(R.id.wl_lib_iv_slc).performClick();
        // Completing the selection goes back to MessageBoardActivity.
        device.tap("wl_lib_btn_complete");
        assertEquals(MessageBoardActivity.class, device.current().getClass());
        device.tap("tv_message_submit").settle(2);
        assertEquals("提交成功，感谢您的反馈", device.lastToast());
        // The newest feedback on the server is the one just submitted.
        State.Feedback f = state.feedbacks.get(state.feedbacks.size() - 1);
        assertEquals("很好用", f.content);
        assertEquals(2, f.images.size());
        // The second stored image under the feedback/ prefix has exactly the bytes of b.png, so
        // uploads keep the pick order and the file content.
        assertArrayEquals(Files.readAllBytes(b.toPath()), state.files.get("feedback/" + f.images.get(1)).bytes);
    }

    @Test
    public void aboutUs() {
        // Runs without signing anyone in.
        open(AboutUsActivity.class).settle(1);
        assertEquals("版本号：1.0", text("tv_version"));
        assertEquals("当前已经是最新版本", text("tv_version_hint"));
        // Each pair is a tap target and the title the web screen must show for it.
        String[][] pages = {{"tv_service", "服务协议"}, {"lin_use_guide", "使用指南"}, {"tv_privacy_service", "隐私协议"}};
        for (String[] page : pages) {
            device.tap(page[0]);
            assertEquals(PrivateWebView.class, device.current().getClass());
            assertEquals(page[1], text("tv_title"));
            // Going back returns to AboutUsActivity before the next page is tapped.
            device.back();
        }
        // While the server's version equals the app's, the check stays on this screen and only
        // toasts.
        device.tap("lin_version").settle(1);
        assertEquals(AboutUsActivity.class, device.current().getClass());
        assertEquals("已是最新版本", device.lastToast());
        // A newer version under key 0; the screen is reopened so it fetches it again.
        state.clientVersions.put(0, "1.1");
        device.back();
        open(AboutUsActivity.class).settle(1);
        assertEquals("发现新版本1.1，请更新", text("tv_version_hint"));
        device.tap("lin_version").settle(1);
        // The stored version goes back to 1.0; the prompt already shown is not affected.
        state.clientVersions.put(0, "1.0");
        // The result is unused: the lookup itself checks that a view shows the new-version text.
        device.find("发现新版本 1.1");
    }

    @Test
    public void inviteAndSignOut() {
        signIn("13604000004");
        String token = SPUtil.getInstance().getToken().getToken();
        // Switches MainActivity to the me tab, which shows the signed-in user's name.
        open(MainActivity.class).tap("tv_tab_my");
        assertEquals("张三", text("tv_name"));
        device.tap("lin_invite_friend");
        // The invite is sent as a chooser, read from the last request for a result.
        Intent chooser = shadowOf(device.current()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent wrapped inside the chooser carries the slogan and the download link on
        // a second line.
        assertEquals("给你最好的会议软件\nhttps://www.app-site.example/h5/appDownLoad.html",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Confirms the sign-out dialog.
        device.tap("lin_login_out").tap("确定").settle(1);
        assertEquals(LoginActivity.class, device.current().getClass());
        assertNull(SPUtil.getInstance().getUser());
        assertFalse(state.tokens.containsKey(token));
        // Sign-out also logs the IM SDK out, so it reports no login user.
        assertNull(TIMManager.getInstance().getLoginUser());
    }
}
