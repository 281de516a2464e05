package com.syritor.fxw.baseapplication;

import android.content.Intent;

import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.ui.activity.LaucherActivity;
import com.syritor.fxw.baseapplication.ui.activity.SplashActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 2: the start and the sign-in screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsGuideThenLogin() {
        Device device = new Device().launch();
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
}
