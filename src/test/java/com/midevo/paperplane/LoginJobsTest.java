/*
 * Tests the ways past LoginActivity against TestServer: the start-up config read, the update
 * prompt, phone login, WeChat login and automatic login with a saved user. Accounts are made
 * through TestServer.signUp and the branch taken is chosen by seeding the "config" preferences'
 * lastuser entry, PoemPreferences keys and MyApplication's token before the activity is built. The
 * static helpers click, type, fragmentView and nextStarted are shared with other tests: the first
 * two idle the main looper after acting, so work posted in response has run before the next
 * assertion, and nextStarted waits because an activity may be started only after a server answer.
 */
package com.midevo.paperplane;

import static com.midevo.paperplane.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midevo.paperplane.base.NavActivity;
import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.login_singup.SignUpC;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ways in from LoginActivity: start, update prompt, phone login, WeChat login, auto-login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    static void click(View view) {
        // Idling after the click runs whatever the click posted to the main looper before the
        // caller checks the result.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(FragmentActivity activity, String tag, int id, String text) {
        ((EditText) fragmentView(activity, tag).findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View fragmentView(FragmentActivity activity, String tag) {
        // Throws if nothing is under the tag or it is not a DialogFragment.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    static Intent nextStarted(android.content.ContextWrapper context) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found; getNextStartedActivity
        // removes the intent it returns, so the one found must not be lost.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(context).getNextStartedActivity()) != null);
        return started[0];
    }

    static LoginActivity phoneLoginScreen(String mobile, String password) {
        // Opens the phone form and fills both fields but does not press login, so callers can
        // first check the button's state.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.login_byphone));
        type(activity, "logA", R.id.phone, mobile);
        type(activity, "logA", R.id.password, password);
        return activity;
    }

    @Test
    public void startShowsTheLoginScreenAndReadsTheConfig() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("手机号登录", ((TextView) activity.findViewById(R.id.login_byphone)).getText().toString());
        // The invite amount arrives from the server's config after start, so the test waits until
        // it is set and then expects 5.
        waitFor(() -> MyApplication.getInstance().getInviteMoney() != null);
        assertEquals("5", MyApplication.getInstance().getInviteMoney());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updatePromptInstallsOrSnoozesForThreeDays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // newUpdate 0 with noUpdatetime "0" makes the next start show the update prompt holding
        // the stored change log.
        PoemPreferences.saveInt(context, "newUpdate", 0);
        PoemPreferences.saveString(context, "noUpdatetime", "0");
        PoemPreferences.saveString(context, "changeLog", "修复若干问题");
        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        assertEquals("安装", ((TextView) dialog.findViewById(R.id.confirm)).getText().toString());
        click(dialog.findViewById(R.id.cancel));
        // Cancelling stores the current time in milliseconds as the start of the snooze.
        long snoozed = Long.parseLong(PoemPreferences.getString(context, "noUpdatetime"));
        assertTrue(System.currentTimeMillis() - snoozed < 60000);

        // Within three days the next start shows no prompt.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The latest dialog is still the first one, so the second start showed none.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        // Three days later it comes back; "安装" marks the update as handled.
        PoemPreferences.saveString(context, "noUpdatetime", "" + (snoozed - 259200001L));
        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        java.io.File apk = new java.io.File(context.getCacheDir(), "update.apk");
        // The apk must exist for 安装 to start the installer;
        // installWithoutTheDownloadedFileLogsTheSavedUserIn covers a missing file.
        java.nio.file.Files.write(apk.toPath(), new byte[] {1, 2, 3});
        PoemPreferences.saveString(context, "apkPath", apk.getPath());
        click(again.findViewById(R.id.confirm));
        // Confirming sets newUpdate to -1, and the installer intent carries the apk mime type and
        // a file uri of the saved path.
        assertEquals(-1, PoemPreferences.getInt(context, "newUpdate"));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk.getPath(), install.getDataString());
    }

    @Test
    public void installWithoutTheDownloadedFileLogsTheSavedUserIn() throws Exception {
        JSONObject account = TestServer.signUp(TestServer.newMobile(), "secret1", "小白");
        Context context = RuntimeEnvironment.getApplication();
        // The saved user is stored as JSON under lastuser in the config preferences, as phone
        // login also writes it.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("lastuser", account.getJSONObject("data").toString()).commit();
        MyApplication.getInstance().setToken(account.getString("br_token"));
        PoemPreferences.saveInt(context, "newUpdate", 0);
        PoemPreferences.saveString(context, "noUpdatetime", "0");
        // apkPath names a file that is never written, so pressing 安装 finds no download and the
        // saved user is logged in instead.
        PoemPreferences.saveString(context, "apkPath", new java.io.File(context.getCacheDir(), "gone.apk").getPath());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals(NavActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneLoginOpensNavAndSavesTheUser() throws Exception {
        String mobile = TestServer.newMobile();
        TestServer.signUp(mobile, "secret1", "阿飞");
        // The account is made first, so the form submits a known mobile and password.
        LoginActivity activity = phoneLoginScreen(mobile, "secret1");
        View login = fragmentView(activity, "logA").findViewById(R.id.login);
        assertTrue(login.isEnabled());
        click(login);

        Intent started = nextStarted(activity);
        assertEquals(NavActivity.class.getName(), started.getComponent().getClassName());
        // NavActivity is started with login set to success, and the login screen finishes.
        assertEquals("success", started.getStringExtra("login"));
        assertTrue(activity.isFinishing());
        assertEquals("阿飞", MyApplication.getInstance().getUserInfo().getNickname());
        assertTrue(MyApplication.getInstance().getUserInfo().isHasPassword());
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getString("lastuser", null);
        // The saved user keeps the phone number as the first entry of its identities.
        assertEquals(mobile, new JSONObject(saved).getJSONArray("identities").getJSONObject(0).getString("mobile_number"));
        // The session token is also kept in PoemPreferences under token.
        assertEquals(MyApplication.getInstance().getToken(), PoemPreferences.getString(activity, "token"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String mobile = TestServer.newMobile();
        TestServer.signUp(mobile, "secret1", "阿飞");
        LoginActivity activity = phoneLoginScreen(mobile, "secret2");
        click(fragmentView(activity, "logA").findViewById(R.id.login));
        // The toast shows the server's own text for a wrong password, and no activity is started.
        waitFor(() -> "帐号不存在或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginButtonWaitsForAPhoneNumberAndAPassword() {
        // "not a phone" is no phone number, so the button stays disabled; an 11-digit number
        // enables it and an empty password disables it again.
        LoginActivity activity = phoneLoginScreen("not a phone", "secret1");
        View login = fragmentView(activity, "logA").findViewById(R.id.login);
        assertFalse(login.isEnabled());
        type(activity, "logA", R.id.phone, "13900000000");
        assertTrue(login.isEnabled());
        type(activity, "logA", R.id.password, "");
        assertFalse(login.isEnabled());
    }

    static Intent wechatAnswer(String code, int errCode) {
        // Builds the intent the WeChat app would deliver: a SendAuth.Resp with the given code and
        // error code, written into the extras by toBundle and addressed to WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "get_code";
        resp.transaction = "paper_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle);
    }

    @Test
    public void wechatLoginOpensNavAndAsksANewUserForAProfile() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.loginView));
        // The request goes to the WeChat app...
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("snsapi_userinfo", request.getExtras().getString("_wxapi_auth_scope"));
        // ...which answers into WXEntryActivity with a code.
        String code = "wx" + TestServer.newMobile();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(code, BaseResp.ErrCode.ERR_OK)).setup().get();
        Intent started = nextStarted(entry);
        assertEquals(NavActivity.class.getName(), started.getComponent().getClassName());
        // A new account starts NavActivity with first_login true; the entry activity finishes and
        // so, after a wait, does the login screen.
        assertTrue(started.getBooleanExtra("first_login", false));
        assertTrue(entry.isFinishing());
        waitFor(login::isFinishing);

        NavActivity nav = Robolectric.buildActivity(NavActivity.class, started).setup().get();
        // Started with that intent, NavActivity shows SignUpC under "dialog", its name field
        // prefilled with the new user's nickname.
        SignUpC profile = (SignUpC) nav.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(MyApplication.getInstance().getUserInfo().getNickname(),
                ((EditText) profile.getView().findViewById(R.id.user_name)).getText().toString());

        // The same WeChat account again is no first login.
        entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(code, BaseResp.ErrCode.ERR_OK)).setup().get();
        assertFalse(nextStarted(entry).hasExtra("first_login"));
    }

    @Test
    public void cancelledWechatLoginKeepsTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.loginView));
        // A cancel answer carries no code; the entry shows 用户取消授权 and finishes while the login
        // screen stays open.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                wechatAnswer(null, BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertEquals("用户取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void autoLoginWithTheSavedUserOpensTheCardFromTheLaunch() throws Exception {
        JSONObject account = TestServer.signUp(TestServer.newMobile(), "secret1", "小白");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("lastuser", account.getJSONObject("data").toString()).commit();
        // The token is stored both in PoemPreferences and in MyApplication, alongside the saved
        // user, so the start logs in by itself.
        PoemPreferences.saveString(context, "token", account.getString("br_token"));
        MyApplication.getInstance().setToken(account.getString("br_token"));

        // The launch intent's vid is handed on to NavActivity, so the card it names opens after
        // login.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context, LoginActivity.class).putExtra("vid", "v42")).setup().get();
        Intent started = nextStarted(activity);
        assertEquals(NavActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v42", started.getStringExtra("vid"));
        assertEquals("小白", MyApplication.getInstance().getUserInfo().getNickname());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoLoginWithAnEndedSessionStaysOnTheLoginScreen() throws Exception {
        JSONObject account = TestServer.signUp(TestServer.newMobile(), "secret1", "小白");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("lastuser", account.getJSONObject("data").toString()).commit();
        // A token the server does not accept ends the automatic login with the expiry toast; the
        // login screen stays, its phone button still present.
        MyApplication.getInstance().setToken("ended");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.login_byphone));
    }
}
