package com.midevo.paperplane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.utils.MyUpdateHelper;
import com.midevo.paperplane.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the replacement server and the app (MyApplication, then its launcher LoginActivity)
 * under Robolectric. It plays the user's steps given in the system property "steps" (separated by
 * ";"), follows the screens the app starts, prints the texts on the top screen after each step and
 * writes target/screenshots/screen.png. Steps: click:ID, type:ID=TEXT, sms:ID=MOBILE (types the code
 * the server sent to MOBILE), wait (lets server replies arrive), photo (plays camera and crop),
 * wechat:CODE (plays the WeChat app answering a login with CODE), back, account:MOBILE=PASSWORD
 * (an account at the server), restart[:VID] (the user opens the app again, from a card link VID),
 * release:VERSION=CHANGELOG (a new version is published and downloaded, as the feed does on start),
 * card:MOBILE=TEXT (the account MOBILE posts a text card), follow:MOBILE=MOBILE2 (MOBILE follows
 * MOBILE2), spread:MOBILE=MOBILE2 (MOBILE spreads the newest card of MOBILE2), speed:MOBILE=MOBILE2
 * (MOBILE tops up 1 jiao by WeChat Pay, which answers paid, and speeds that card up),
 * comment:MOBILE=MOBILE2,TEXT (MOBILE comments on that card), row:LIST=N[,CHILD] (clicks row N of the
 * list LIST on the screen, or the view CHILD in it). A screen shows again when the ones started over
 * it have finished.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private ActivityController<? extends Activity> current;
    /** The accounts made by the step account:, by mobile: their login replies. */
    private final java.util.Map<String, JSONObject> accounts = new java.util.HashMap<>();
    /** The screens under current; one shows again when the screens above it have finished. */
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> below = new java.util.ArrayDeque<>();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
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
                View view = find(arg);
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
                new MyUpdateHelper(current.get()).downloadApk(TestServer.host() + "files/app.apk", pair[1]);
                break;
            case "account":
                accounts.put(pair[0], TestServer.signUp(pair[0], pair[1], "用户" + pair[0].substring(pair[0].length() - 4)));
                System.out.println(accounts.get(pair[0]));
                break;
            case "card":
                System.out.println(TestServer.post(token(pair[0]), "createVirus", new JSONObject().put("type", "text")
                        .put("content", pair[1])));
                break;
            case "follow":
                System.out.println(TestServer.post(token(pair[0]), "follow", new JSONObject().put("follow_id", userId(pair[1]))));
                break;
            case "spread":
                System.out.println(TestServer.post(token(pair[0]), "thumbUpCard", new JSONObject().put("vid", newestCard(pair[1]))));
                break;
            case "speed":
                TestServer.post(token(pair[0]), "charge", "amount=10");
                TestServer.server.markPaid(TestServer.server.lastOrderOf(userId(pair[0])));
                System.out.println(TestServer.post(token(pair[0]), "infectAndSpeed", new JSONObject().put("vid", newestCard(pair[1]))));
                break;
            case "comment":
                String[] onText = pair[1].split(",", 2);
                System.out.println(TestServer.post(token(pair[0]), "postComment", new JSONObject()
                        .put("vid", newestCard(onText[0])).put("content", onText[1])));
                break;
            case "row":
                String[] rowChild = pair[1].split(",", 2);
                View row = ((RecyclerView) onScreen(pair[0], windows().get(0))).getLayoutManager().findViewByPosition(Integer.parseInt(rowChild[0]));
                (rowChild.length == 1 ? row : row.findViewById(id(rowChild[1]))).performClick();
                break;
            case "photo":
                DeviceApps.photo(current.get());
                break;
            case "wechat":
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = arg;
                resp.state = "get_code";
                resp.transaction = "paper_login";
                Bundle answer = new Bundle();
                resp.toBundle(answer);
                current = Robolectric.buildActivity(WXEntryActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(answer)).setup();
                break;
            case "back":
                if (dialogs().isEmpty()) {
                    current.get().onBackPressed();
                } else {
                    dialogs().get(0).onBackPressed();
                }
                break;
            case "wait":
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Lets replies arrive, and opens the app's own screens that were started meanwhile. */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("-> started " + started.getComponent().getShortClassName() + " " + started.getExtras());
                open(started);
            } else if (started != null) {
                System.out.println("-> handed to another app: " + started);
            }
            while (current.get().isFinishing() && !below.isEmpty()) {
                current = below.pop();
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
            below.push(current);
            current = Robolectric.buildActivity(type, intent).setup();
        }
    }

    /** The view with that id name in the top window: the last dialog fragment, else the screen. */
    private View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.midevo.paperplane");
        for (View root : windows()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on the screen");
    }

    private int id(String idName) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.midevo.paperplane");
    }

    /** The view with that id name under root that shows on the screen (of a pager, the current page). */
    private static View onScreen(String idName, View root) {
        if (root.getId() > 0 && root.getResources().getResourceEntryName(root.getId()).equals(idName)
                && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View view = onScreen(idName, ((ViewGroup) root).getChildAt(i));
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private String token(String mobile) throws Exception {
        return accounts.get(mobile).getString("br_token");
    }

    private String userId(String mobile) throws Exception {
        return accounts.get(mobile).getJSONObject("data").getString("user_id");
    }

    /** The vid of the newest card of that account. */
    private String newestCard(String mobile) throws Exception {
        return new JSONObject(TestServer.call("GET", "getMyVirusList?user_id=" + userId(mobile) + "&skip=0&count=1", null, null,
                token(mobile))).getJSONArray("data").getJSONObject(0).getString("vid");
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
            android.content.Context context = dialogs.get(i).getContext();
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
        if (view instanceof TextView) {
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
