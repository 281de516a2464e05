package com.syritor.fxw.baseapplication;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.InfoActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.RemarkInfoActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.SetSexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import host.Device;
import stubs.backend.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the "me" tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private final Device device = new Device();
    private final State state = Device.server.state();

    /** A user signed in as the app leaves it after a login. */
    private State.User signIn(String phone) {
        String token = state.registerUser(phone, "secret1", "张三");
        State.User u = state.userByPhone(phone);
        SPUtil.getInstance().putToken(new Gson().fromJson("{\"token\":\"" + token + "\"}", TokenResponse.class));
        SPUtil.getInstance().putUser(new Gson().fromJson("{\"uid\":" + u.uid + ",\"username\":\"张三\",\"phone\":\"" + phone + "\"}", UserBean.class));
        return u;
    }

    private Device open(Class<?> screen) {
        return device.start(new Intent(device.app, screen));
    }

    /** The host's camera, gallery or crop app answers the last request with a picture. */
    private static File picture(File file, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void answer(Intent data) {
        Activity a = device.current();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        device.settle(1);
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void profileEdits() throws Exception {
        State.User u = signIn("13900000001");
        open(InfoActivity.class).tap("lin_nickname");
        assertEquals(RemarkInfoActivity.class, device.current().getClass());
        device.type("et_name", "").tap("tv_ok");
        assertEquals("昵称不能为空且昵称最多显示10个字", device.lastToast());
        device.type("et_name", "一二三四五六七八九十一").tap("tv_ok");
        assertEquals("昵称不能为空且昵称最多显示10个字", device.lastToast());
        device.type("et_name", "李四<>").tap("tv_ok");
        assertEquals("不能输入非法字符！", device.lastToast());
        device.type("et_name", "李四").tap("tv_ok").settle(1);
        assertEquals(InfoActivity.class, device.current().getClass());
        assertEquals("李四", text("tv_nickname"));
        device.tap("lin_signature").type("et_name", "天天开心").tap("tv_ok").settle(1);
        device.tap("lin_sex");
        assertEquals(SetSexActivity.class, device.current().getClass());
        device.tap("ck_sex_woman").tap("tv_ok").settle(1);
        assertEquals("女", text("tv_sex"));
        assertEquals("李四", u.username);
        assertEquals("天天开心", u.signature);
        assertEquals(1, u.sex);

        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.tap("lin_head").tap("从相册选择");
        answer(new Intent().setData(Uri.fromFile(picture(new File(device.app.getCacheDir(), "album.jpg"), 60))));
        picture(new File(Environment.getExternalStorageDirectory(), "head.jpg"), 50);
        answer(new Intent());
        device.settle(2);
        assertEquals("修改成功", device.lastToast());
        assertEquals(u.head, SPUtil.getInstance().getUser().getHead());

        device.back();
        open(InfoActivity.class).settle(3);
        assertEquals("天天开心", text("tv_signature"));
        ImageView head = (ImageView) device.find("im_head");
        assertEquals(Color.RED, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(20, 20));
    }
}
