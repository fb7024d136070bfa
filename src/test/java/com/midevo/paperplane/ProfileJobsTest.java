/*
 * Robolectric tests that drive NavActivity's account tab and the dialogs it opens against
 * TestServer. Each test checks the outcome in up to three places: the views, the user saved under
 * "lastuser" in the "config" preferences, and the user that getUserinfo returns. A test first
 * makes a user with phoneUser or wechatUser, optionally funded by withBalance, and passes the
 * login reply to accountTab, which stores the user and token before launching NavActivity. Dialogs
 * are then worked through find, onTop, press and type. The fields app, nav, token and mobile are
 * filled by these helpers, so accountTab must run before serverUser, toWechat or assertLoggedOut,
 * and closeTheApp tears the activity down after each test.
 */
package com.midevo.paperplane;

import static com.midevo.paperplane.LoginJobsTest.click;
import static com.midevo.paperplane.LoginJobsTest.nextStarted;
import static com.midevo.paperplane.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midevo.paperplane.account.AccountFragment;
import com.midevo.paperplane.account.SettingFragment;
import com.midevo.paperplane.base.NavActivity;
import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.network.Url;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.utils.SoundConfig;
import com.midevo.paperplane.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account's own jobs: profile, password, phone and WeChat binding, log out, withdraw, top up,
 * invite, fans group and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The Robolectric application. Tests use it for the cache directory and the preferences the
     * app writes, and read the same stores through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by accountTab, so it stays null in a test that fails before that. closeTheApp
     * checks for that case, and the rotation tests call recreate on it.
     */
    private ActivityController<NavActivity> app;
    /**
     * Reassigned after app.recreate(), so that later nextStarted lookups in toWechat and
     * assertLoggedOut read the new activity instead of the destroyed one.
     */
    private NavActivity nav;
    /**
     * The br_token of the login reply. serverUser sends it, so it is only valid after accountTab.
     */
    private String token;
    /**
     * Filled only by phoneUser. changePasswordSendsTheUserToLogInAgain logs in again with it, and
     * bindAndUnbindWechat builds the WeChat code "wx" + mobile from it.
     */
    private String mobile;

    /** The login reply of a new user who signed up with a phone number and the password secret1. */
    private JSONObject phoneUser(String nickname) throws Exception {
        // Kept in the field because later steps of the same test reuse the number.
        mobile = TestServer.newMobile();
        return TestServer.signUp(mobile, "secret1", nickname);
    }

    /** The login reply of a new user who signed up with WeChat (no phone number). */
    private static JSONObject wechatUser() throws Exception {
        // The body is {"code": "wx" + number}. The token argument is null because no user is
        // logged in yet.
        return new JSONObject(TestServer.call("POST", "wechatLogin", "application/json",
                new JSONObject().put("code", "wx" + TestServer.newMobile()).toString(), null));
    }

    /** The logged-in user of that login reply on NavActivity's account tab, loaded. */
    private AccountFragment accountTab(JSONObject login) throws Exception {
        // The steps up to the preferences write put the user and token in memory, in the saved
        // last user and in the "token" preference. All of this happens before buildActivity, so
        // NavActivity starts as a logged-in user.
        token = login.getString("br_token");
        MyApplication.getInstance().setUserInfo(new Gson().fromJson(login.getJSONObject("data").toString(), Userinfo.class));
        MyApplication.getInstance().saveLastUser(MyApplication.getInstance().getUserInfo());
        MyApplication.getInstance().setToken(token);
        PoemPreferences.saveString(context, "token", token);
        // setup() drives the new activity through create, start and resume, so its views exist for
        // the click below.
        app = Robolectric.buildActivity(NavActivity.class).setup();
        nav = app.get();
        // After the tab switch, the fragment is looked up by the tag "tab" followed by the tab's
        // id value.
        click(nav.findViewById(R.id.tab_account));
        AccountFragment tab = (AccountFragment) nav.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_account);
        // "Loaded" means the balance text looks like a currency amount with two decimals, such as
        // "¥0.00" or "¥5.00".
        waitFor(() -> text(tab.getView().findViewById(R.id.my_coin)).matches("¥\\d+\\.\\d\\d"));
        return tab;
    }

    /** The screens end with the test, and with them their subscriptions to the app-wide bus. */
    @After
    public void closeTheApp() {
        if (app != null) {
            // Run in this lifecycle order so the activity ends the way a screen leaving normally
            // would.
            app.pause().stop().destroy();
        }
    }

    /** The view with that id in the top showing dialog that has one, or null. */
    private static View find(int id) {
        // Walks from the most recently shown dialog back to the oldest. Dialogs that were
        // dismissed but are still listed are skipped by the isShowing check, and a showing dialog
        // without the id falls through to older ones.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View onTop(int id) {
        View view = find(id);
        // The failure message names the resource entry, so a failing test shows which view was
        // missing.
        assertTrue("no dialog shows " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), view != null);
        return view;
    }

    private static String text(View view) {
        // Works for EditText as well, since it extends TextView. Any other view type throws
        // ClassCastException.
        return ((TextView) view).getText().toString();
    }

    /** A click on the view with that id on the top dialog, which must be enabled to take it. */
    private static void press(int id) {
        // The enabled check makes a disabled button fail the test, instead of the click being
        // silently ignored.
        View view = onTop(id);
        assertTrue(view.isEnabled());
        click(view);
    }

    /** A finger's quick tap on the view. */
    private static void tap(View view) {
        // Both events share the same down time and point (10, 10), and the up comes 50 ms later,
        // so they form a tap rather than a drag. The 500 ms idle afterwards lets the handlers
        // posted by the touch run.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * After setText, 700 ms of main-looper time runs posted work and any delayed reaction to the
     * new text before the next step.
     */
    private static void type(int id, String text) {
        ((EditText) onTop(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private JSONObject savedUser() throws Exception {
        // Returns null when nothing is saved, for example after logging out, which assertLoggedOut
        // relies on.
        String saved = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("lastuser", null);
        return saved == null ? null : new JSONObject(saved);
    }

    private JSONObject serverUser() throws Exception {
        // A GET with no content type or body. It depends on token having been set by accountTab.
        return new JSONObject(TestServer.call("GET", "getUserinfo", null, null, token))
                .getJSONObject("data").getJSONObject("userinfo");
    }

    /** The request the app handed to the WeChat app last. */
    private Intent toWechat() throws InterruptedException {
        // Fails unless the next started intent is addressed to the WeChat package.
        Intent started = nextStarted(nav);
        assertEquals("com.tencent.mm", started.getPackage());
        return started;
    }

    /** On the bind screen: a new number, the code the server sent it, 下一步; the number. */
    private String bindNewPhone() throws Exception {
        // A fresh number goes through both steps: next opens the code screen (num_lay), and the
        // code TestServer holds for that number is typed in before sign_up. The returned number
        // lets callers look for it among the identities.
        String number = TestServer.newMobile();
        type(R.id.phone, number);
        press(R.id.next);
        waitFor(() -> find(R.id.num_lay) != null);
        type(R.id.input, TestServer.smsCode(number));
        press(R.id.sign_up);
        return number;
    }

    /** The user is logged out: login screen, no user or token, in memory or saved. */
    private void assertLoggedOut() throws Exception {
        // The emptied token is expected as "" in memory and in preferences, not null, while the
        // user info and the saved user are expected to be null.
        assertEquals(LoginActivity.class.getName(), nextStarted(nav).getComponent().getClassName());
        assertTrue(nav.isFinishing());
        assertNull(MyApplication.getInstance().getUserInfo());
        assertEquals("", MyApplication.getInstance().getToken());
        assertEquals("", PoemPreferences.getString(context, "token"));
        assertNull(savedUser());
    }

    @Test
    public void editProfileRenamesAndUploadsTheAvatar() throws Exception {
        AccountFragment tab = accountTab(phoneUser("旧名字"));
        click(tab.getView().findViewById(R.id.setup));
        press(R.id.name_wrap);
        type(R.id.input, "新名字");
        press(R.id.confirm);
        // The toast marks the end of the save, so the name is then checked in the dialog, on the
        // tab, in storage and on the server.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新名字", text(onTop(R.id.user_name)));
        assertEquals("新名字", text(tab.getView().findViewById(R.id.usernameTextView)));
        assertEquals("新名字", savedUser().getString("nickname"));
        assertEquals("新名字", serverUser().getString("nickname"));

        press(R.id.add_avatar);
        press(R.id.camera);
        // The upload counts as done once the head image URL in memory moves under Url.files.
        DeviceApps.photo(nav);
        waitFor(() -> MyApplication.getInstance().getUserInfo().getHeadimgurl().startsWith(Url.files));
        String url = MyApplication.getInstance().getUserInfo().getHeadimgurl();
        assertEquals(url, serverUser().getString("headimgurl"));
        assertEquals(url, savedUser().getString("headimgurl"));
        // Strips the host prefix so the URL becomes a path TestServer.call accepts. A non-empty
        // body shows the uploaded file is served.
        assertTrue(TestServer.call("GET", url.substring(TestServer.host().length()), null, null, null).length() > 0);
    }

    @Test
    public void changePasswordSendsTheUserToLogInAgain() throws Exception {
        AccountFragment tab = accountTab(phoneUser("阿飞"));
        click(tab.getView().findViewById(R.id.setup));
        press(R.id.change_passwordd);
        // Lets the password dialog finish opening before its fields are typed into.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        type(R.id.oldPasswordEditText, "secret1");
        type(R.id.newPasswordEditText, "secret2");
        type(R.id.confirmPasswordEditText, "secret2");
        press(R.id.sign_up);
        waitFor(() -> "修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertLoggedOut();
        // Logs in directly with the new password, hashed the same way as the app does: md5 of
        // mobile followed by "secret2".
        JSONObject login = new JSONObject(TestServer.call("POST", "beautifulLogin", "application/json", new JSONObject()
                .put("mobile_number", mobile).put("password", CommonUtils.md5(mobile + "secret2")).toString(), null));
        assertEquals(300, login.getJSONObject("head").getInt("code"));
    }

    @Test
    public void bindPhoneAddsTheMobileIdentity() throws Exception {
        AccountFragment tab = accountTab(wechatUser());
        click(tab.getView().findViewById(R.id.setup));
        // A WeChat sign-up has no phone identity, so the status starts unbound.
        assertEquals("未绑定", text(onTop(R.id.phone_bind_status)));
        press(R.id.bind_phone);
        String number = bindNewPhone();
        waitFor(() -> "已绑定".equals(text(onTop(R.id.phone_bind_status))));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(savedUser().getJSONArray("identities").toString().contains("\"mobile_number\":\"" + number));
        // On the server, the phone becomes the first entry of the identities array.
        assertEquals(number, serverUser().getJSONArray("identities").getJSONObject(0).getString("mobile_number"));
    }

    @Test
    public void bindPhoneStepsClosedBeforeTheirRepliesStillBind() throws Exception {
        AccountFragment tab = accountTab(wechatUser());
        click(tab.getView().findViewById(R.id.setup));
        press(R.id.bind_phone);
        type(R.id.phone, TestServer.newMobile());
        // Each step is closed before the server answers it.
        synchronized (TestServer.server) {
            press(R.id.next);
            press(R.id.backImageView);
        }
        // Reopens the bind screen after the first attempt was closed.
        press(R.id.bind_phone);
        String number = TestServer.newMobile();
        type(R.id.phone, number);
        press(R.id.next);
        waitFor(() -> find(R.id.num_lay) != null);
        type(R.id.input, TestServer.smsCode(number));
        // This time the code step is closed before its reply. The wait below expects the bind to
        // complete anyway.
        synchronized (TestServer.server) {
            press(R.id.sign_up);
            press(R.id.backImageView);
        }
        waitFor(() -> "已绑定".equals(text(onTop(R.id.phone_bind_status))));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(savedUser().getJSONArray("identities").toString().contains("\"mobile_number\":\"" + number));
    }

    @Test
    public void bindAndUnbindWechat() throws Exception {
        AccountFragment tab = accountTab(phoneUser("阿飞"));
        click(tab.getView().findViewById(R.id.setup));
        press(R.id.bind_wechat);
        Intent request = toWechat();
        // The transaction tag is copied onto the answer so that WXEntryActivity can match the
        // reply to the bind request.
        assertEquals("paper_bind", request.getStringExtra("_wxapi_transaction"));
        Intent answer = LoginJobsTest.wechatAnswer("wx" + mobile, BaseResp.ErrCode.ERR_OK)
                .putExtra("_wxapi_transaction", request.getStringExtra("_wxapi_transaction"));
        // Building WXEntryActivity with the answer intent stands for WeChat returning to the app.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        waitFor(() -> "已绑定".equals(text(onTop(R.id.phone_wechat_status))));
        // Two identities: the phone it signed up with and the WeChat just bound.
        assertEquals(2, serverUser().getJSONArray("identities").length());

        press(R.id.bind_wechat);
        // Pressing bind_wechat again on a bound account opens an unbind confirmation instead of a
        // new request.
        assertEquals("需要解除绑定的微信号吗？", text(onTop(R.id.title)));
        press(R.id.confirm);
        waitFor(() -> "未绑定".equals(text(onTop(R.id.phone_wechat_status))));
        assertEquals(1, serverUser().getJSONArray("identities").length());
        assertEquals(1, savedUser().getJSONArray("identities").length());
    }

    @Test
    public void aWechatFirstAccountCannotUnbindWechat() throws Exception {
        AccountFragment tab = accountTab(wechatUser());
        click(tab.getView().findViewById(R.id.setup));
        assertEquals("已绑定", text(onTop(R.id.phone_wechat_status)));
        press(R.id.bind_wechat);
        assertEquals("使用微信登录的用户无法解绑", text(onTop(R.id.title)));
        // The confirm button is hidden, so cancel is the only way out, and the identity count
        // stays at one.
        assertEquals(View.GONE, onTop(R.id.confirm).getVisibility());
        press(R.id.cancel);
        assertEquals("已绑定", text(onTop(R.id.phone_wechat_status)));
        assertEquals(1, serverUser().getJSONArray("identities").length());
    }

    @Test
    public void logOutClearsTheUserAndTheToken() throws Exception {
        AccountFragment tab = accountTab(phoneUser("阿飞"));
        click(tab.getView().findViewById(R.id.setup));
        press(R.id.logout);
        assertEquals("要退出当前账号吗？", text(onTop(R.id.title)));
        press(R.id.confirm);
        assertLoggedOut();
    }

    /** Credits the user of that login reply with yuan, through a top-up order that the test marks paid. */
    static JSONObject withBalance(JSONObject login, int yuan) throws Exception {
        // The amount is sent in units of 1/100 yuan, so 5 yuan goes out as amount=500. The order
        // is then marked paid; assertTrue requires markPaid to succeed on the user's last order.
        TestServer.call("POST", "charge", "application/x-www-form-urlencoded", "amount=" + yuan * 100, login.getString("br_token"));
        assertTrue(TestServer.server.markPaid(TestServer.server.lastOrderOf(login.getJSONObject("data").getString("user_id"))));
        return login;
    }

    @Test
    public void withdrawPaysOutAndLowersTheBalance() throws Exception {
        AccountFragment tab = accountTab(withBalance(phoneUser("阿飞"), 5));
        click(tab.getView().findViewById(R.id.recharge));
        // The ¥5.00 shown comes from withBalance(…, 5).
        assertEquals("¥5.00", text(onTop(R.id.money)));
        press(R.id.withdraw);
        type(R.id.money, "1.15");
        press(R.id.next);
        waitFor(() -> find(R.id.sum_withdraw) != null);
        assertEquals("¥1.15", text(onTop(R.id.sum_withdraw)));
        // 5.00 - 1.15 = 3.85, which must match on the result screen, on the account tab and in the
        // server's balance.
        assertEquals("¥3.85", text(onTop(R.id.result_money)));
        assertEquals("阿飞", text(onTop(R.id.account)));
        assertEquals("¥3.85", text(tab.getView().findViewById(R.id.my_coin)));
        assertEquals(3850, serverUser().getInt("balance"));
        // The balance screen offers the new balance to the next withdrawal.
        press(R.id.next);
        // Reopening the withdraw form checks that it offers the new balance.
        press(R.id.withdraw);
        assertEquals("当前所有余额：¥3.85，", text(onTop(R.id.result_money)));
    }

    @Test
    public void theWithdrawalReceiptAndTheBalanceOutliveARotation() throws Exception {
        JSONObject login = withBalance(phoneUser("阿飞"), 5);
        // Checked in for today already: no daily check-in popup comes back with the screen.
        TestServer.post(login.getString("br_token"), "graphql", new JSONObject().put("query", "{statistics{spreadCount}}"));
        AccountFragment tab = accountTab(login);
        click(tab.getView().findViewById(R.id.recharge));
        press(R.id.withdraw);
        type(R.id.money, "1.15");
        press(R.id.next);
        waitFor(() -> find(R.id.sum_withdraw) != null);
        // Lets the result screen settle before the first rotation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Both the receipt and the balance must survive the recreated activity.
        nav = app.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥1.15", text(onTop(R.id.sum_withdraw)));
        assertEquals("¥3.85", text(onTop(R.id.result_money)));
        press(R.id.next);
        assertEquals("¥3.85", text(onTop(R.id.money)));
        press(R.id.withdraw);
        // A second rotation, this time with the withdraw form open.
        nav = app.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前所有余额：¥3.85，", text(onTop(R.id.result_money)));
    }

    @Test
    public void aWithdrawalTheServerFailsSaysSoAndEndsTheProgress() throws Exception {
        AccountFragment tab = accountTab(withBalance(phoneUser("阿飞"), 5));
        click(tab.getView().findViewById(R.id.recharge));
        press(R.id.withdraw);
        type(R.id.money, "1.15");
        // The failure is restored in finally, because TestServer.server is static and shared with
        // later tests.
        TestServer.server.failCalls("withDraw", 500);
        try {
            press(R.id.next);
            waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestServer.server.failCalls("withDraw", 200);
        }
        // The latest dialog, the progress indicator, must be closed, and the tab's balance must be
        // unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("¥5.00", text(tab.getView().findViewById(R.id.my_coin)));
    }

    @Test
    public void withdrawAmountsStayBetweenOneYuanAndTheBalance() throws Exception {
        AccountFragment tab = accountTab(withBalance(phoneUser("阿飞"), 5));
        click(tab.getView().findViewById(R.id.recharge));
        press(R.id.withdraw);
        View next = onTop(R.id.next);
        // 0.5 is below one yuan: next is disabled and no error shows. 6 is above the ¥5 balance:
        // next stays disabled and the error shows.
        type(R.id.money, "0.5");
        assertFalse(next.isEnabled());
        assertEquals(View.GONE, onTop(R.id.error).getVisibility());
        type(R.id.money, "6");
        assertFalse(next.isEnabled());
        assertEquals(View.VISIBLE, onTop(R.id.error).getVisibility());
        // draw_all fills in the whole balance with two decimals, which enables next.
        press(R.id.draw_all);
        assertEquals("5.00", text(onTop(R.id.money)));
        assertTrue(next.isEnabled());
        // A pasted amount with a second point is not taken.
        type(R.id.money, "1.5");
        ((EditText) onTop(R.id.money)).append("2.3");
        assertEquals("1.5", text(onTop(R.id.money)));
        type(R.id.money, "1.2.3");
        assertEquals("", text(onTop(R.id.money)));
        // A styled point typed into the empty field starts the amount as "0.".
        ((EditText) onTop(R.id.money)).append(new SpannableString("."));
        assertEquals("0.", text(onTop(R.id.money)));
    }

    @Test
    public void withdrawWithoutAPhoneBindsOneFirst() throws Exception {
        AccountFragment tab = accountTab(withBalance(wechatUser(), 2));
        click(tab.getView().findViewById(R.id.recharge));
        press(R.id.withdraw);
        // With no phone on the account, pay leads to the bind screen. After binding, the withdraw
        // form opens with the full ¥2.00 balance.
        press(R.id.pay);
        bindNewPhone();
        waitFor(() -> find(R.id.draw_all) != null);
        assertEquals("当前所有余额：¥2.00，", text(onTop(R.id.result_money)));
    }

    @Test
    public void topUpThatWechatLeavesUnpaidShowsPaymentFailed() throws Exception {
        AccountFragment tab = accountTab(phoneUser("阿飞"));
        click(tab.getView().findViewById(R.id.recharge));
        press(R.id.charge);
        // The ¥1 choice; its payment request carries extData "1000".
        press(R.id.one);
        PayReq req = new PayReq();
        req.fromBundle(toWechat().getExtras());
        assertEquals("1000", req.extData);
        // A cancelled payment must show the failure and leave the server balance at 0.
        CardDetailJobsTest.answerPay(BaseResp.ErrCode.ERR_USER_CANCEL, req);
        assertEquals("支付失败", text(onTop(R.id.logo_info)));
        assertEquals(0, serverUser().getInt("balance"));
        // Turned while it shows, the screen shows the same result again, and the check-in under it.
        app.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", text(onTop(R.id.logo_info)));
        // After the recreate, the check-in line shows the first-day streak.
        assertEquals("连续 1 天登录，获赠 10 Up币", text(onTop(R.id.info)));
    }

    @Test
    public void aTopUpThatFailsOnceTheBalanceIsClosedLeavesTheNextOneToFail() throws Exception {
        AccountFragment tab = accountTab(phoneUser("阿飞"));
        // Every charge call fails with 500 for the length of the try block, and the finally
        // restores 200 for later tests.
        TestServer.server.failCalls("charge", 500);
        try {
            click(tab.getView().findViewById(R.id.recharge));
            press(R.id.charge);
            // The user picks ¥1 and goes back from the balance before the server answers.
            synchronized (TestServer.server) {
                // The first order's reply is held until after back is pressed. The second attempt
                // below must still reach the failure screen.
                press(R.id.one);
                press(R.id.backImageView);
            }
            click(tab.getView().findViewById(R.id.recharge));
            press(R.id.charge);
            press(R.id.one);
            waitFor(() -> find(R.id.logo_info) != null && "支付失败".equals(text(find(R.id.logo_info))));
        } finally {
            TestServer.server.failCalls("charge", 200);
        }
    }

    @Test
    public void inviteSharesTheCodeThroughWechatAndWeibo() throws Exception {
        AccountFragment tab = accountTab(phoneUser("阿飞"));
        // The share title is loaded in the background; waiting until it equals the server's invite
        // code shows it has arrived.
        String code = TestServer.server.inviteCodeOf(MyApplication.getInstance().getUserInfo().getUser_id());
        waitFor(() -> code.equals(MyApplication.getInstance().getInviteShareTitle()));
        click(tab.getView().findViewById(R.id.invite));
        // The regex puts a space after every character but the last, so "AB12" is displayed as "A
        // B 1 2".
        assertEquals(code.replaceAll("(.)(?=.)", "$1 "), text(onTop(R.id.invite_code)));
        // The share text is the template with "XXX" replaced by the nickname, followed by the
        // code. The same text must reach both WeChat and Weibo.
        String invitation = MyApplication.getInstance().getInviteShareContent().replace("XXX", "阿飞") + code;
        press(R.id.wechat);
        assertEquals(invitation, toWechat().getStringExtra("_wxtextobject_text"));
        press(R.id.weibo);
        Intent weibo = nextStarted(nav);
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertEquals(invitation, weibo.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fansGroupShowsItsCodeAndSendsItToWechat() throws Exception {
        AccountFragment tab = accountTab(phoneUser("阿飞"));
        click(tab.getView().findViewById(R.id.fans));
        // The QR code image must be set as soon as the dialog opens.
        assertTrue(((android.widget.ImageView) onTop(R.id.qrcode)).getDrawable() != null);
        press(R.id.save);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(200, DeviceApps.takeSaved().getWidth()); // the QR code
        press(R.id.send);
        assertEquals(MyApplication.getInstance().getFansGroup(), toWechat().getStringExtra("_wxtextobject_text"));
    }

    @Test
    public void settingsSwitchTheSoundClearTheCacheAndLogOut() throws Exception {
        accountTab(phoneUser("阿飞"));
        // A 2048-byte file in the cache directory makes the size read in KB. After clearing, the
        // size must read "0B" and the file must be gone.
        File cached = new File(context.getCacheDir(), "page.html");
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        // The settings dialog is shown directly on the activity rather than reached through the
        // tab.
        new SettingFragment().show(nav.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("版本号：V1.0", text(onTop(R.id.version)));
        assertTrue(text(onTop(R.id.cache_size)).endsWith("KB"));
        // A touch tap on the sound switch turns sound off both in the "sound" preference and in
        // SoundConfig.SOUND_ON.
        tap(onTop(R.id.sound));
        assertEquals(0, PoemPreferences.getInt(context, "sound"));
        assertFalse(SoundConfig.SOUND_ON);
        press(R.id.clear_cache);
        // 1500 ms lets the clearing finish before its toast and the new size are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(onTop(R.id.cache_size)));
        assertFalse(cached.exists());
        press(R.id.logout);
        press(R.id.confirm);
        assertLoggedOut();
    }
}
