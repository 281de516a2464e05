/*
 * Drives the app's sign-in flows end to end through a Device, which runs activities under
 * Robolectric and talks to a backend server whose State each test reads and changes directly:
 * registering users, reading sent SMS codes, revoking tokens or signatures. Each test chains taps,
 * typing and settle calls, which run the main looper for real seconds so replies arrive, then
 * checks toasts, the foreground activity, stored SPUtil values and the IM SDK's login user.
 * Network loss is simulated by clearing the active NetworkInfo through Robolectric's connectivity
 * shadow, and an earlier login by writing token and user to SPUtil before launching.
 */
package com.syritor.fxw.baseapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.ui.activity.PrivateWebView;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.main.activitys.MipushTestActivity;
import com.syritor.fxw.baseapplication.ui.activity.DialogActivity;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.ForgetActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.InfoCompleteActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.MyMeetingRoomActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.PhoneLoginActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.SetPwdActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.VerificationInputActivity;
import com.syritor.fxw.baseapplication.zoomcenter.ui.activity.OverMeetActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import host.Device;
import stubs.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: sign-in through the backend and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * A new Device per test, since JUnit builds a new instance for each test method; its
     * constructor starts the server if none runs yet and signs the IM out of any session left
     * over.
     */
    private final Device device = new Device();
    /**
     * Must come after the device field: field initializers run in order, and Device.server is set
     * only by the startServer call in the Device constructor. The server is static and set once,
     * so every test here uses a phone number of its own.
     */
    private final State state = Device.server.state();

    private Device open(Class<?> screen) {
        // Starts the screen with an explicit intent and settles briefly; returns the Device so
        // taps and typing can chain on.
        return device.start(new Intent(device.app, screen));
    }

    /** The eye icon shows the password as text. */
    private void eyeShows(String eye, String field) {
        device.tap(eye);
        // The exact combined flags are compared, so any other variation bits left on the field
        // fail the check.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((TextView) device.find(field)).getInputType());
    }

    @Test
    public void passwordLogin() {
        state.registerUser("13800000001", "secret1", "张三");
        // Validation runs in order: empty phone, then empty password, then phone format; each step
        // fills just enough to reach the next message.
        open(LoginActivity.class).tap("btn_login");
        assertEquals("请输入手机号", device.lastToast());
        device.type("et_number", "138").tap("btn_login");
        assertEquals("请输入密码", device.lastToast());
        device.type("et_pwd_2", "secret1").tap("btn_login");
        // The phone is still the three-digit "138", so only the format check is left to fail.
        assertEquals("请输入正确的手机号", device.lastToast());
        eyeShows("im_eye_2", "et_pwd_2");
        // A well-formed phone with a wrong password reaches the server; settle(1) gives its error
        // reply time to come back as a toast.
        device.type("et_number", "13800000001").type("et_pwd_2", "wrong1").tap("btn_login").settle(1);
        assertEquals("密码错误", device.lastToast());
        // the server out of reach: the failed request ends the loading
        device.unreachable(() -> device.type("et_pwd_2", "secret1").tap("btn_login").settle(1));
        // The latest dialog must be closed again after the failed request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the network lost before the login answers: the failed profile request ends the loading
        ConnectivityManager connectivity = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same NetworkInfo can be put back afterwards.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // performClick instead of tap: tap settles for 0.3 s first, which could let the login
        // answer before the network goes away; here no looper time passes in between.
        device.find("btn_login").performClick();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        device.settle(1);
        // Restored before the checks so the final login attempt has a network.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertEquals("网络不可用", device.lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // settle(2) gives the chain of replies after the login time to finish before the screen is
        // checked.
        device.type("et_pwd_2", "secret1").tap("btn_login").settle(2);
        assertEquals(MainActivity.class, device.current().getClass());
        assertEquals("张三", SPUtil.getInstance().getUser().getUsername());
        // The Device constructor signed the IM out, so a non-null login user here comes from this
        // sign-in.
        assertNotNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void codeLoginRegistersNewPhone() {
        // Seven digits fail the phone check before any code is requested.
        open(PhoneLoginActivity.class).type("et_number", "1380000").tap("btn_key");
        assertEquals("请输入正确的手机号", device.lastToast());
        device.type("et_number", "13800000002").tap("btn_key").settle(1);
        assertEquals(VerificationInputActivity.class, device.current().getClass());
        // smsCodes is read only after the resend, so the code typed is whatever the server holds
        // for the phone at that point.
        device.tap("tv_resend").settle(1);
        // No button is tapped: entering the code alone moves on, and settle(2) lets the
        // verification reply arrive.
        device.type("et_ket", state.smsCodes.get("13800000002")).settle(2);
        assertEquals(SetPwdActivity.class, device.current().getClass());
        eyeShows("im_eye", "et_pwd");
        eyeShows("im_eye_2", "et_pwd_2");
        // Passwords differing only in the last character trip the match check.
        device.type("et_pwd", "abc123").type("et_pwd_2", "abc124").tap("btn_next");
        assertEquals("两次密码不一致", device.lastToast());
        device.type("et_pwd_2", "abc123").tap("btn_next").settle(1);
        assertEquals(InfoCompleteActivity.class, device.current().getClass());
        device.type("et_name", "新用户").tap("btn_next").settle(2);
        assertEquals(MainActivity.class, device.current().getClass());
        // The checks go to the server state: the nickname was stored and the new password logs in;
        // State.login throws ApiException when refused, so reaching assertNotNull already means
        // success.
        assertEquals("新用户", state.userByPhone("13800000002").username);
        assertNotNull(state.login("13800000002", "abc123", null));
    }

    @Test
    public void forgottenPassword() {
        state.registerUser("13800000003", "oldpwd1", "李四");
        open(LoginActivity.class).tap("tv_forget");
        assertEquals(ForgetActivity.class, device.current().getClass());
        // The code is requested first, so smsCodes has an entry for this phone when it is read.
        device.type("et_phone", "13800000003").tap("tv_get_code").settle(1);
        device.type("et_code", state.smsCodes.get("13800000003")).type("et_new_pwd", "newpwd1")
                .tap("btn_commit").settle(2);
        assertEquals(LoginActivity.class, device.current().getClass());
        assertNotNull(state.login("13800000003", "newpwd1", null));
        // The old password must now be refused: State.login throws ApiException, and fail runs
        // only if it returned instead.
        try {
            state.login("13800000003", "oldpwd1", null);
            fail("old password still signs in");
        } catch (State.ApiException expected) {
        }
    }

    @Test
    public void codeLoginWithNetworkLostShowsError() {
        // settle(1) lets the code request reach the server so smsCodes holds a code for this
        // phone.
        open(PhoneLoginActivity.class).type("et_number", "13800000010").tap("btn_key").settle(1);
        ((EditText) ((ViewGroup) device.find("et_ket")).getChildAt(0)).setText(state.smsCodes.get("13800000010"));
        shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        device.settle(2);
        assertEquals("网络不可用", device.lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelledCropUploadsNoHead() throws Exception {
        // signIn registers the phone, stores token and user and signs the IM in, as after an
        // earlier login.
        device.signIn("13800000011", "赵六");
        File head = new File(Environment.getExternalStorageDirectory(), "head.jpg");
        head.getParentFile().mkdirs();
        // Only the file's existence matters here: Device.picture hands its Uri or copies its bytes
        // as the answer.
        Files.write(head.toPath(), new byte[]{1, 2, 3});
        // The camera icon opens a choice whose gallery item is tapped by its text; allow grants
        // the permission the app asks for, and picture answers the gallery request with the file.
        open(InfoCompleteActivity.class).tap("im_carma").tap("从相册选择").allow().picture(head);
        // lastOutside is the request the app sent out after the gallery's answer; cancelling it
        // with no data plays a crop app closed without saving.
        shadowOf(device.current()).receiveResult(device.lastOutside, Activity.RESULT_CANCELED, null);
        device.settle(1);
        // The server's head field is still the empty string, so no upload reached it.
        assertEquals("", state.userByPhone("13800000011").head);
    }

    /** Stores token and user as the app does after a login, as a device that signed in before. */
    private void signedInBefore(String phone) {
        // registerUser returns the new user's token, placed into the JSON that Gson parses into
        // the TokenResponse the app stores.
        TokenResponse token = new com.google.gson.Gson().fromJson(
                "{\"token\":\"" + state.registerUser(phone, "secret1", "王五") + "\"}", TokenResponse.class);
        SPUtil.getInstance().putToken(token);
        // The stored user carries only uid 0, not the registered user's uid or name.
        SPUtil.getInstance().putUser(new com.google.gson.Gson().fromJson("{\"uid\":0}",
                com.syritor.fxw.baseapplication.base.http.model.UserBean.class));
    }

    @Test
    public void startWithStoredUserSignsIn() {
        signedInBefore("13800000004");
        // settle(4) covers the launcher's wait and the sign-in steps the app runs with the stored
        // token.
        device.launch().settle(4);
        assertEquals(MainActivity.class, device.current().getClass());
        // The IM identifier is "u" followed by the server's uid, e.g. uid 15 gives "u15".
        assertEquals("u" + state.userByPhone("13800000004").uid, TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void startWithUnknownTokenGoesToLogin() {
        signedInBefore("13800000005");
        // Logging the token out at the server leaves the app holding a token the server no longer
        // knows.
        state.logout(SPUtil.getInstance().getToken().getToken());
        device.launch().settle(3);
        assertEquals(LoginActivity.class, device.current().getClass());
        assertNull(SPUtil.getInstance().getUser());
    }

    @Test
    public void startThatFailsGoesToLogin() {
        // the IM refuses the signature: the profile's uid names another user, whose identifier comes back
        signedInBefore("13800000009");
        // registerUser returns a token, userByToken finds the second user, and its uid is copied
        // onto the first user's record, so two records share one uid.
        state.userByPhone("13800000009").uid = state.userByToken(state.registerUser("13800000012", "secret1", "赵六")).uid;
        device.launch().settle(4);
        assertEquals(LoginActivity.class, device.current().getClass());
        // The second launch runs with no network and only settle(1), checking that a failing start
        // also lands on the login screen with the network toast.
        shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        device.launch().settle(1);
        assertEquals("网络不可用", device.lastToast());
        assertEquals(LoginActivity.class, device.current().getClass());
    }

    @Test
    public void forcedOfflineSignsOut() {
        signedInBefore("13800000006");
        device.launch().settle(4);
        String identifier = TIMManager.getInstance().getLoginUser();
        // Signs the same IM identifier in again from the server side, with a signature from a
        // fresh password login, as a second device would.
        state.imLogin(identifier, state.userSig(state.login("13800000006", "secret1", null)));
        device.settle(3);
        assertEquals(DialogActivity.class, device.current().getClass());
        // Confirming the dialog ends on the login screen with the stored token cleared.
        device.tap("确定");
        assertEquals(LoginActivity.class, device.current().getClass());
        assertNull(SPUtil.getInstance().getToken());
    }

    @Test
    public void expiredSignatureSignsOut() {
        signedInBefore("13800000007");
        device.launch().settle(4);
        // Expiring the signatures of the signed-in identifier leads to the same dialog as the
        // second sign-in.
        state.expireUserSigs(TIMManager.getInstance().getLoginUser());
        device.settle(3);
        assertEquals(DialogActivity.class, device.current().getClass());
        device.tap("确定");
        assertEquals(LoginActivity.class, device.current().getClass());
    }

    /** A tapped notification, its push body as the push SDK hands it over. */
    private Device notification(String custom, String data) {
        // custom and data go into the JSON unescaped, so callers pass data already escaped for a
        // JSON string; settle(4) gives the receiving activity time to open its target.
        return device.start(new Intent(device.app, MipushTestActivity.class).putExtra("body", "{\"body\":{\"title\":\"公告\","
                + "\"custom\":{\"custom\":\"" + custom + "\",\"data\":\"" + data + "\"}}}")).settle(4);
    }

    @Test
    public void notificationsReachTheRunningMainScreen() {
        signedInBefore("13800000008");
        device.launch().settle(4);
        // the contacts tab reloads behind the main screen's loading dialog as the feedback screen opens
        device.tap("tv_tab_address").settle(1);
        // The data is a JSON object carried as a string: each quote is escaped once for Java and
        // once for the outer JSON, so after parsing, data holds plain JSON with zoomname, id and
        // zoomid.
        notification("go_meetFeedBack", "{\\\"zoomname\\\":\\\"免费会议室2\\\",\\\"id\\\":2,\\\"zoomid\\\":81000002}");
        assertEquals(OverMeetActivity.class, device.current().getClass());
        // An empty feedback is refused before anything is sent; with text the submit reaches the
        // server.
        device.tap("tv_commit");
        assertEquals("请输入会议反馈!", device.lastToast());
        device.type("ed_feed", "声音清楚").tap("tv_commit").settle(1);
        assertEquals("提交成功", device.lastToast());
        // An empty data string is enough to open the meeting-room list.
        assertEquals(MyMeetingRoomActivity.class, notification("go_my_zoom", "").current().getClass());
        notification("go_link", "https://www.app.example/notice.html");
        assertEquals(PrivateWebView.class, device.current().getClass());
        // The web view's title comes from the push body's title.
        assertEquals("公告", ((TextView) device.find("tv_title")).getText().toString());
        device.back().back();
        // current() is null only when the stack is empty, so the two backs leave no activity open.
        assertNull(device.current());
    }

    @Test
    public void agreementOpensInWebView() {
        open(PhoneLoginActivity.class).tap("tv_privacy_agreement");
        assertEquals(PrivateWebView.class, device.current().getClass());
        assertEquals("隐私政策", ((TextView) device.find("tv_title")).getText().toString());
    }
}
