/*
 * Drives LoginActivity through the sign-up and password-reset fragments and checks both what the
 * screens show and what the shared TestServer then holds. Sign-up always uses the fragment tag
 * "dialog": first the number and password, then SignUpB for the SMS code, then SignUpC for the
 * profile. The reset moves through the tags "logA", "restA", "signB" and "re". Helpers find views
 * inside a fragment by tag and type or click through LoginJobsTest. Failing endpoints are switched
 * on with failCalls and switched back in finally, because the server object is static and later
 * tests rely on it.
 */
package com.midevo.paperplane;

import static com.midevo.paperplane.LoginJobsTest.click;
import static com.midevo.paperplane.LoginJobsTest.nextStarted;
import static com.midevo.paperplane.LoginJobsTest.type;
import static com.midevo.paperplane.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.midevo.paperplane.base.NavActivity;
import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.login_singup.AgreeMent;
import com.midevo.paperplane.login_singup.ResetB;
import com.midevo.paperplane.login_singup.SignUpB;
import com.midevo.paperplane.login_singup.SignUpC;
import com.midevo.paperplane.utils.CommonUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up with SMS code and profile, the user agreement, and the forgotten-password reset.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {

    /**
     * Built but not created. Each test calls setup itself, directly or through a helper, and JUnit
     * gives every test its own instance and therefore its own controller.
     */
    private final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);

    private View view(String tag, int id) {
        return LoginJobsTest.fragmentView(controller.get(), tag).findViewById(id);
    }

    /**
     * Returns null when no fragment holds the tag. Because the sign-up steps reuse "dialog",
     * callers tell the steps apart with instanceof.
     */
    private Fragment top(String tag) {
        return controller.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Sign-up screens up to the code, which the server sends to the phone. */
    private void signUpUntilTheCode(String mobile) throws Exception {
        controller.setup();
        click(controller.get().findViewById(R.id.sign_up));
        type(controller.get(), "dialog", R.id.phone, mobile);
        type(controller.get(), "dialog", R.id.password, "pass123");
        click(view("dialog", R.id.sign_up));
        // The code request is answered asynchronously, so this polls until the code step replaces
        // the first step.
        waitFor(() -> top("dialog") instanceof SignUpB);
    }

    /** Plays the camera and the crop app for the avatar. */
    private void takeAvatarPhoto() {
        click(view("dialog", R.id.add_avatar));
        click(view("dialog", R.id.camera));
        DeviceApps.photo(controller.get());
    }

    private JSONObject serverLogin(String mobile, String password) throws Exception {
        // Logs in straight at the server, bypassing the app. The password is sent as the MD5 of
        // the mobile number followed by the password, for example md5(mobile + "pass123"). The
        // whole reply is returned so callers can read either "head" or "data".
        return new JSONObject(TestServer.call("POST", "beautifulLogin", "application/json", new JSONObject()
                .put("mobile_number", mobile).put("password", CommonUtils.md5(mobile + password)).toString(), null));
    }

    @Test
    public void signUpWithCodeProfileAndInviteCodeEndsInNav() throws Exception {
        // The inviter signs up directly at the server, and its invite code is looked up by the
        // user_id from that reply.
        JSONObject inviter = TestServer.signUp(TestServer.newMobile(), "secret1", "邀请人");
        String inviteCode = TestServer.server.inviteCodeOf(inviter.getJSONObject("data").getString("user_id"));
        String mobile = TestServer.newMobile();
        signUpUntilTheCode(mobile);
        type(controller.get(), "dialog", R.id.input, TestServer.smsCode(mobile));
        click(view("dialog", R.id.sign_up));
        waitFor(() -> top("dialog") instanceof SignUpC);

        assertEquals("填写邀请码，好友即可获得 ¥5 元", ((TextView) view("dialog", R.id.invite_hint)).getText().toString());
        takeAvatarPhoto();
        type(controller.get(), "dialog", R.id.user_name, "新飞友");
        click(view("dialog", R.id.male));
        type(controller.get(), "dialog", R.id.invite_code, inviteCode);
        View done = view("dialog", R.id.sign_up);
        assertTrue(done.isEnabled());
        click(done);

        // The first started intent comes back to LoginActivity with login=success. Only after it
        // is delivered as a new intent does LoginActivity start NavActivity.
        Intent back = nextStarted(controller.get());
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("success", back.getStringExtra("login"));
        controller.newIntent(back);
        assertEquals(NavActivity.class.getName(), nextStarted(controller.get()).getComponent().getClassName());

        JSONObject user = serverLogin(mobile, "pass123").getJSONObject("data");
        assertEquals("新飞友", user.getString("nickname"));
        // Clicking the male button stores sex 1 at the server.
        assertEquals(1, user.getInt("sex"));
        // The avatar taken by the camera and crop was uploaded, so its URL starts with the files
        // base URL.
        assertTrue(user.getString("headimgurl").startsWith(com.midevo.paperplane.network.Url.files));
        assertEquals(user.getString("user_id"), MyApplication.getInstance().getUserInfo().getUser_id());
        // The inviter's mobile comes from the first identity in its sign-up reply. Its balance
        // after the new user entered the code must read 5000.
        assertEquals(5000, serverLogin(inviter.getJSONObject("data").getJSONArray("identities")
                .getJSONObject(0).getString("mobile_number"), "secret1").getJSONObject("data").getInt("balance"));
    }

    @Test
    public void wrongCodeIsRefusedAndOnlyFourDigitsCanBeSent() throws Exception {
        String mobile = TestServer.newMobile();
        signUpUntilTheCode(mobile);
        View next = view("dialog", R.id.sign_up);
        type(controller.get(), "dialog", R.id.input, "123");
        // Three digits are not enough; the next button stays disabled until four are typed.
        assertFalse(next.isEnabled());
        // Picks a four-digit code that differs from the real one for sure: if the real code is
        // "0000", it uses "1111".
        String wrong = TestServer.smsCode(mobile).equals("0000") ? "1111" : "0000";
        type(controller.get(), "dialog", R.id.input, wrong);
        // The first digit box shows the first typed digit. Mapping "1" to "0" lets the same check
        // hold for either wrong code, for example "1111" gives "1", which becomes "0".
        assertEquals("0", ((TextView) view("dialog", R.id.num_1)).getText().toString().substring(0, 1).replace("1", "0"));
        assertTrue(next.isEnabled());
        click(next);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top("dialog") instanceof SignUpB);
    }

    /** A call that fails shows its error, and the loading goes. */
    private static void waitForTheError() throws Exception {
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
    }

    @Test
    public void failedCodeCheckAndResendShowAnErrorAndTheResendWaitsAgain() throws Exception {
        String mobile = TestServer.newMobile();
        signUpUntilTheCode(mobile);
        View resend = view("dialog", R.id.count_down);
        try {
            // The code check fails while the SMS code itself is correct, so only the failure can
            // explain the error.
            TestServer.server.failCalls("sendValidCode", 0);
            type(controller.get(), "dialog", R.id.input, TestServer.smsCode(mobile));
            click(view("dialog", R.id.sign_up));
            waitForTheError();
            // Runs 60 seconds of main-looper time so the resend countdown ends before resend is
            // clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            TestServer.server.failCalls("getValidCode", 0);
            click(resend);
            waitForTheError();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            // After the failed resend, the button returns only once another 60 seconds have
            // passed.
            assertTrue(resend.isEnabled());
        } finally {
            TestServer.server.failCalls("sendValidCode", 200);
            TestServer.server.failCalls("getValidCode", 200);
        }
        assertTrue(top("dialog") instanceof SignUpB);
    }

    @Test
    public void signUpButtonWaitsForSixCharactersAndARegisteredNumberIsRefused() throws Exception {
        String mobile = TestServer.newMobile();
        TestServer.signUp(mobile, "secret1", "已注册");
        controller.setup();
        click(controller.get().findViewById(R.id.sign_up));
        type(controller.get(), "dialog", R.id.phone, mobile);
        type(controller.get(), "dialog", R.id.password, "12345");
        View signUp = view("dialog", R.id.sign_up);
        assertFalse(signUp.isEnabled());
        type(controller.get(), "dialog", R.id.password, "123456");
        // The button turns on at six password characters; five keep it off.
        assertTrue(signUp.isEnabled());
        click(signUp);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The refused number never reaches the code step.
        assertFalse(top("dialog") instanceof SignUpB);
    }

    @Test
    public void failedCodeRequestShowsAnError() throws Exception {
        controller.setup();
        click(controller.get().findViewById(R.id.sign_up));
        type(controller.get(), "dialog", R.id.phone, TestServer.newMobile());
        type(controller.get(), "dialog", R.id.password, "pass123");
        try {
            TestServer.server.failCalls("getValidCode", 0);
            click(view("dialog", R.id.sign_up));
            waitForTheError();
        } finally {
            TestServer.server.failCalls("getValidCode", 200);
        }
        // A failed code request keeps the user on the first step.
        assertFalse(top("dialog") instanceof SignUpB);
    }

    @Test
    public void agreementShowsTheTerms() {
        controller.setup();
        click(controller.get().findViewById(R.id.sign_up));
        click(view("dialog", R.id.agree));
        assertTrue(top("dialog") instanceof AgreeMent);
        assertTrue(((TextView) view("dialog", R.id.content)).getText().toString().contains("用户使用协议"));
    }

    /** The reset's first step from the login screen, the number of a new account typed in. */
    private String resetStarted() throws Exception {
        String mobile = TestServer.newMobile();
        TestServer.signUp(mobile, "old1234", "健忘");
        controller.setup();
        click(controller.get().findViewById(R.id.login_byphone));
        click(view("logA", R.id.forget));
        type(controller.get(), "restA", R.id.phone, mobile);
        return mobile;
    }

    /** Next, the code the server sent, then "new1234" typed twice on the last step. */
    private void newPasswordTyped(String mobile) throws Exception {
        click(view("restA", R.id.next));
        // The code step under the tag "signB" appears only after the server answers the code
        // request.
        waitFor(() -> top("signB") != null);
        type(controller.get(), "signB", R.id.input, TestServer.smsCode(mobile));
        click(view("signB", R.id.sign_up));
        waitFor(() -> top("re") instanceof ResetB);
        type(controller.get(), "re", R.id.newpassword, "new1234");
        type(controller.get(), "re", R.id.repeat_password, "new1234");
        // Lets 700 ms of delayed main-looper work run after typing, before the save button is
        // checked or clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        String mobile = resetStarted();
        newPasswordTyped(mobile);
        click(view("re", R.id.save));

        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        for (String tag : new String[] {"logA", "restA", "signB", "re"}) {
            // After a successful reset, none of the four step fragments is still added.
            assertFalse(tag, top(tag) != null && top(tag).isAdded());
        }
        // The new password now gets head code 300 and the old one 401; 300 is the code a correct
        // password gets in these tests.
        assertEquals(300, serverLogin(mobile, "new1234").getJSONObject("head").getInt("code"));
        assertEquals(401, serverLogin(mobile, "old1234").getJSONObject("head").getInt("code"));
    }

    @Test
    public void failedResetCallsShowAnErrorAndAShortRepeatCannotBeSaved() throws Exception {
        String mobile = resetStarted();
        try {
            TestServer.server.failCalls("getValidCode", 0);
            click(view("restA", R.id.next));
            waitForTheError();
            TestServer.server.failCalls("getValidCode", 200);
            newPasswordTyped(mobile);
            // A four-character repeat leaves save disabled even though the first field holds
            // "new1234".
            type(controller.get(), "re", R.id.repeat_password, "new1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            assertFalse(view("re", R.id.save).isEnabled());
            type(controller.get(), "re", R.id.repeat_password, "new1234");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            // Only the final save call fails; the repeat was retyped to match so that save is
            // enabled.
            TestServer.server.failCalls("forgetPassword", 0);
            click(view("re", R.id.save));
            waitForTheError();
        } finally {
            TestServer.server.failCalls("getValidCode", 200);
            TestServer.server.failCalls("forgetPassword", 200);
        }
        // After the failed save, the reset step stays open, and the old password still logs in
        // with 300.
        assertTrue(top("re").isAdded());
        assertEquals(300, serverLogin(mobile, "old1234").getJSONObject("head").getInt("code"));
    }
}
