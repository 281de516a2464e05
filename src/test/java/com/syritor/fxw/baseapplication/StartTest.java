/*
 * Checks the start sequence and the switch between the two login screens, each test with a fresh
 * Device whose stored isfirst flag decides whether the guide appears. Also tests two response
 * helpers on their own: ResultFunc parsing a JSON reply into an HttpResult of the declared type,
 * and StringFunc turning a failed body read into a RuntimeException that keeps the IOException as
 * its cause.
 */
package com.syritor.fxw.baseapplication;

import android.content.Intent;

import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.rx.retrofit.HttpResult;
import com.syritor.fxw.baseapplication.base.rx.retrofit.func.ResultFunc;
import com.syritor.fxw.baseapplication.base.rx.retrofit.func.StringFunc;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.ui.activity.LaucherActivity;
import com.syritor.fxw.baseapplication.ui.activity.SplashActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import host.Device;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Issue 2: the start and the sign-in screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsGuideThenLogin() {
        Device device = new Device().launch();
        // Right after launch the launcher activity is in front; settle(5) waits through to the
        // guide, and reaching it has stored isfirst as true.
        assertEquals(LaucherActivity.class, device.current().getClass());
        device.settle(5);
        assertEquals(SplashActivity.class, device.current().getClass());
        assertTrue((Boolean) SPUtil.getInstance().get(device.app, "isfirst", false));
        device.tap("btn_start");
        assertEquals(LoginActivity.class, device.current().getClass());
    }

    @Test
    public void laterStartWithoutUserGoesToLogin() {
        Device device = new Device();
        // With isfirst already true the guide is skipped.
        SPUtil.getInstance().put(device.app, "isfirst", true);
        device.launch().settle(5);
        assertEquals(LoginActivity.class, device.current().getClass());
    }

    @Test
    public void loginScreensSwitch() {
        Device device = new Device();
        device.start(new Intent(device.app, LoginActivity.class));
        device.tap("tv_switch_login");
        assertEquals(PhoneLoginActivity.class, device.current().getClass());
        device.tap("tv_switch_login");
        assertEquals(LoginActivity.class, device.current().getClass());
    }

    @Test
    public void responsesParseToTheDeclaredTypeAndFailedReadsFail() {
        // The empty braces make an anonymous subclass, whose generic superclass keeps UserBean
        // readable at run time; a plain new ResultFunc<UserBean>() would leave it erased.
        HttpResult<UserBean> result = new ResultFunc<UserBean>() {
        }.call("{\"error\":false,\"results\":{\"username\":\"张三\"}}");
        assertEquals("张三", result.results.getUsername());
        // Every read throws, so the body fails on its first read.
        ForwardingSource broken = new ForwardingSource(new Buffer()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("断开");
            }
        };
        try {
            // Null media type and length -1 mean type and length unknown; StringFunc must rethrow
            // the read's IOException wrapped in a RuntimeException.
            new StringFunc().call(ResponseBody.create(null, -1, Okio.buffer(broken)));
            fail("a failed read gave a body");
        } catch (RuntimeException e) {
            assertEquals("断开", e.getCause().getMessage());
        }
    }
}
