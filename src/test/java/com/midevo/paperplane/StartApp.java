package com.midevo.paperplane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.wxapi.WXEntryActivity;
import com.midevo.paperplane.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the replacement server and the app (MyApplication, then its launcher LoginActivity)
 * under Robolectric. It plays the user's steps given in the system property "steps" (separated by
 * ";"), follows the screens the app starts, prints the texts on the top screen after each step and
 * writes target/screenshots/screen.png. Steps: click:ID, click:ID=TEXT (the view with that id that
 * shows TEXT, e.g. a row), type:ID=TEXT, sms:ID=MOBILE (types the code the server sent to MOBILE),
 * wait (lets server replies arrive), photo (plays camera and crop), wechat:CODE (plays the WeChat app
 * answering a login with CODE), back, account:MOBILE=PASSWORD (an account at the server),
 * card:MOBILE=TEXT[@CATEGORY] (that account publishes a text card from its phone), swipe:ID=up|down
 * (a swipe on the pager ID), location:LONGITUDE,LATITUDE (the device gets a location fix),
 * restart[:VID] (the user opens the app again, from a card link VID), release:VERSION=CHANGELOG (a
 * new version is published; the feed downloads it), media:NAME (a picture NAME.jpg/.png, or a video
 * NAME.mp4, is on the device: in Pictures or Movies), camera (the camera app answers the app's
 * request with a photo, no crop), post:MOBILE=TYPE:CONTENT (that account publishes a link, img or
 * video card; see TestServer.postCard), tap:ID (a finger taps the view), drag:ID=DY (a finger drags
 * DY pixels down, or up if negative, on the view), item:ID=N[,CHILD] (taps row N of the list ID, or
 * the view CHILD in it), wechatpay
 * (the WeChat app answers the latest pay request: not paid), wechatshare (the WeChat app answers the
 * latest share: sent), follow:MOBILE=MOBILE2 (MOBILE follows MOBILE2), spread:MOBILE=MOBILE2 (MOBILE
 * spreads the newest card of MOBILE2), speed:MOBILE=MOBILE2 (MOBILE speeds that card up from its
 * balance), comment:MOBILE=MOBILE2,TEXT (MOBILE comments on that card). A
 * screen of the app started for a result (the album, the media picker, the camera screen) hands it
 * back when it finishes; any other that finishes shows the one under it. wechatbind:CODE (the WeChat
 * app answers a bind request with CODE), invite:MOBILE=INVITER (that account enters the invite code
 * of the account INVITER, who earns the invite money).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private ActivityController<? extends Activity> current;
    /** The screens under the current one, the nearest first. */
    private final java.util.Deque<ActivityController<? extends Activity>> previous = new java.util.ArrayDeque<>();
    /** The latest request handed to the WeChat app. */
    private Intent toWechat;
    /** The screen that started current for a result, and its request. */
    private ActivityController<? extends Activity> caller;
    private Intent callerRequest;
    private final java.util.Map<String, String> tokens = new java.util.HashMap<>();
    /** The accounts made by the step account:, by mobile: their login replies. */
    private final java.util.Map<String, JSONObject> accounts = new java.util.HashMap<>();

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(StartApp.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("server: " + TestServer.host());
        current = Robolectric.buildActivity(LoginActivity.class).setup();
        settle();
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                run(step);
                settle();
                show(step);
            }
        }
    }

    private void run(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        String[] pair = arg.split("=", 2);
        switch (verb) {
            case "click":
                View view = pair.length > 1 ? findText(pair[0], pair[1]) : find(arg);
                if (!view.isEnabled()) {
                    throw new IllegalStateException(arg + " is disabled");
                }
                view.performClick();
                break;
            case "type":
                ((EditText) find(pair[0])).setText(pair[1]);
                break;
            case "sms":
                ((EditText) find(pair[0])).setText(TestServer.smsCode(pair[1]));
                break;
            case "restart":
                current = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        LoginActivity.class).putExtra("vid", arg.isEmpty() ? null : arg)).setup();
                break;
            case "release":
                TestServer.server.putFile("app.apk", "apk".getBytes("UTF-8"));
                TestServer.server.setLatestVersion(Integer.parseInt(pair[0]), pair[1]);
                break;
            case "account":
                JSONObject login = TestServer.signUp(pair[0], pair[1], "用户" + pair[0].substring(pair[0].length() - 4));
                tokens.put(pair[0], login.getString("br_token"));
                accounts.put(pair[0], login);
                System.out.println(login);
                break;
            case "card":
                String[] text = pair[1].split("@", 2);
                JSONObject card = new JSONObject().put("type", "text").put("content", text[0]);
                System.out.println(TestServer.call("POST", "createVirus", "application/json",
                        (text.length > 1 ? card.put("activity_id", text[1]) : card).toString(), tokens.get(pair[0])));
                break;
            case "follow":
                System.out.println(TestServer.post(tokens.get(pair[0]), "follow", new JSONObject().put("follow_id", userId(pair[1]))));
                break;
            case "spread":
                System.out.println(TestServer.post(tokens.get(pair[0]), "thumbUpCard", new JSONObject().put("vid", newestCard(pair[1]))));
                break;
            case "speed":
                System.out.println(TestServer.post(tokens.get(pair[0]), "infectAndSpeed", new JSONObject().put("vid", newestCard(pair[1]))));
                break;
            case "comment":
                String[] onText = pair[1].split(",", 2);
                System.out.println(TestServer.post(tokens.get(pair[0]), "postComment", new JSONObject()
                        .put("vid", newestCard(onText[0])).put("content", onText[1])));
                break;
            case "swipe":
                DeviceApps.swipe((ViewPager) find(pair[0]), pair[1].equals("up"));
                break;
            case "location":
                LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.LOCATION_SERVICE);
                shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
                Location fix = new Location(LocationManager.NETWORK_PROVIDER);
                fix.setLongitude(Double.parseDouble(arg.split(",")[0]));
                fix.setLatitude(Double.parseDouble(arg.split(",")[1]));
                shadowOf(locations).simulateLocation(fix);
                break;
            case "photo":
                DeviceApps.photo(current.get());
                break;
            case "wechat":
            case "wechatbind":
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = arg;
                resp.state = "get_code";
                resp.transaction = verb.equals("wechat") ? "paper_login" : "paper_bind";
                Bundle answer = new Bundle();
                resp.toBundle(answer);
                ActivityController<? extends Activity> entry = wechatAnswers(WXEntryActivity.class, answer);
                current = verb.equals("wechat") ? entry : current; // a login leaves LoginActivity
                break;
            case "back":
                if (dialogs().isEmpty()) {
                    current.get().onBackPressed();
                } else {
                    dialogs().get(0).onBackPressed();
                }
                break;
            case "media":
                DeviceApps.media(arg);
                break;
            case "camera":
                DeviceApps.camera(current.get());
                break;
            case "post":
                System.out.println(TestServer.postCard(tokens.get(pair[0]), pair[1].substring(0, pair[1].indexOf(':')),
                        pair[1].substring(pair[1].indexOf(':') + 1)));
                break;
            case "tap":
                touch(find(arg), 0);
                break;
            case "drag":
                touch(find(pair[0]), Integer.parseInt(pair[1]));
                break;
            case "item":
                String[] rowChild = pair[1].split(",", 2);
                RecyclerView list = (RecyclerView) find(pair[0]);
                int n = Integer.parseInt(rowChild[0]);
                if (list.findViewHolderForAdapterPosition(n) == null) { // off screen: scrolled to first
                    list.scrollToPosition(n);
                    DeviceApps.frames(100, list.getRootView());
                }
                View row = list.findViewHolderForAdapterPosition(n).itemView;
                (rowChild.length == 1 ? row : row.findViewById(RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier(rowChild[1], "id", "com.midevo.paperplane"))).performClick();
                break;
            case "wechatpay":
                PayReq payReq = new PayReq();
                payReq.fromBundle(toWechat.getExtras());
                PayResp payResp = new PayResp();
                payResp.errCode = BaseResp.ErrCode.ERR_COMM;
                payResp.prepayId = payReq.prepayId;
                payResp.extData = payReq.extData;
                Bundle unpaid = new Bundle();
                payResp.toBundle(unpaid);
                wechatAnswers(WXPayEntryActivity.class, unpaid);
                break;
            case "wechatshare":
                Bundle sent = new Bundle();
                sent.putInt("_wxapi_command_type", toWechat.getIntExtra("_wxapi_command_type", 0));
                sent.putString("_wxapi_transaction", toWechat.getStringExtra("_wxapi_transaction"));
                wechatAnswers(WXEntryActivity.class, sent);
                break;
            case "invite":
                String code = new JSONObject(TestServer.call("GET", "getInviteCode", null, null, tokens.get(pair[1])))
                        .getJSONObject("data").getString("inviteCode");
                System.out.println(TestServer.call("POST", "verifyCode", "application/x-www-form-urlencoded",
                        "code=" + code, tokens.get(pair[0])));
                break;
            case "wait":
                Thread.sleep(300);
                List<View> screen = new java.util.ArrayList<>();
                for (Dialog dialog : dialogs()) {
                    screen.add(dialog.getWindow().getDecorView());
                }
                screen.add(current.get().getWindow().getDecorView());
                DeviceApps.frames(700, screen.toArray(new View[0]));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The WeChat app hands its answer to the app's screen for it. */
    private static ActivityController<? extends Activity> wechatAnswers(Class<? extends Activity> screen, Bundle answer) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(answer)).setup();
    }

    /** A finger on the view, through its window: down (near the edge it leaves), moves by dy in 10 steps, up. */
    private static void touch(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() * (dy < 0 ? 0.9f : dy > 0 ? 0.1f : 0.5f);
        long down = android.os.SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Lets replies arrive, and opens the app's own screens that were started meanwhile. */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            returnResult();
            while (current.get().isFinishing() && !previous.isEmpty()) {
                current = previous.pop(); // back to the screen under the one that closed
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("-> started " + started.getComponent().getShortClassName() + " " + started.getExtras());
                open(started);
            } else if (started != null) {
                toWechat = "com.tencent.mm".equals(started.getPackage()) ? started : toWechat;
                System.out.println("-> handed to another app: " + started);
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (type == current.get().getClass() && !current.get().isFinishing()) {
            // LoginActivity and NavActivity are singleTask: the running one gets the intent.
            ((ActivityController<Activity>) current).newIntent(intent);
        } else {
            previous.push(current);
            forResult(intent);
            current = Robolectric.buildActivity(type, intent).setup();
        }
    }

    /** Notes current as the caller if it started intent for a result. */
    private void forResult(Intent intent) {
        for (ShadowActivity.IntentForResult request; (request = shadowOf(current.get()).getNextStartedActivityForResult()) != null; ) {
            if (request.intent.filterEquals(intent)) {
                caller = current;
                callerRequest = request.intent;
            }
        }
    }

    /** A screen started for a result that has finished hands the result to its caller, which shows again. */
    private void returnResult() {
        if (caller != null && current.get().isFinishing()) {
            ShadowActivity done = shadowOf(current.get());
            System.out.println("<- result " + done.getResultCode() + " " + (done.getResultIntent() == null ? "" : done.getResultIntent().getExtras()));
            shadowOf(caller.get()).receiveResult(callerRequest, done.getResultCode(), done.getResultIntent());
            current = caller;
            caller = null;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view with that id name in the top window: the last dialog fragment, else the screen. */
    private View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.midevo.paperplane");
        for (View root : windows()) {
            List<View> found = new java.util.ArrayList<>();
            shown(root, id, found);
            for (View view : found) {
                if (view.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return view;
                }
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
            // a button that shows with the soft keyboard (the host has none), e.g. a reply's send
            View hidden = root.findViewById(id);
            if (hidden != null && ((View) hidden.getParent()).isShown()) {
                return hidden;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on the screen");
    }

    /** The views with that id that are not hidden, in root or below it; those on screen are preferred. */
    private static void shown(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The view with that id name in the top window that shows text, e.g. a row of a list. */
    private View findText(String idName, String text) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.midevo.paperplane");
        List<View> found = new java.util.ArrayList<>();
        for (View root : windows()) {
            root.findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        for (View view : found) {
            if (view.getId() == id && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " showing " + text);
    }

    private String userId(String mobile) throws Exception {
        return accounts.get(mobile).getJSONObject("data").getString("user_id");
    }

    /** The vid of the newest card of that account. */
    private String newestCard(String mobile) throws Exception {
        return new JSONObject(TestServer.call("GET", "getMyVirusList?user_id=" + userId(mobile) + "&skip=0&count=1", null, null,
                tokens.get(mobile))).getJSONArray("data").getJSONObject(0).getString("vid");
    }

    private List<View> windows() {
        List<View> roots = new java.util.ArrayList<>();
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current.get() instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) current.get()).getSupportFragmentManager().getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment.isAdded() && !(fragment instanceof DialogFragment && ((DialogFragment) fragment).getShowsDialog())
                        && fragment.getView() != null) {
                    roots.add(fragment.getView());
                }
            }
        }
        roots.add(current.get().getWindow().getDecorView());
        return roots;
    }

    /** The dialogs showing over the current screen, the top one first. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new java.util.ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof android.content.ContextWrapper && context != current.get()) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && context == current.get()) {
                shown.add(dialogs.get(i));
            }
        }
        return shown;
    }

    private void show(String step) throws Exception {
        View top = windows().get(0);
        DeviceApps.layout(top.getRootView());
        StringBuilder texts = new StringBuilder();
        collect(top, texts);
        System.out.println("== after " + step + " | " + current.get().getClass().getSimpleName()
                + (current.get().isFinishing() ? " (finishing)" : "") + " | toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println(texts);
        if (top.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
            top.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            texts.append("  [").append(name).append(view.isEnabled() ? "" : ", disabled").append("] ")
                    .append(((TextView) view).getText().toString().replace('\n', ' ').replaceFirst("(?s)^(.{100}).+$", "$1...")).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
