/*
 * Start screen that either shows an update prompt or tries to log in again, and then moves on to
 * NavActivity. When an update is pending and was not put off recently, the install dialog comes
 * first. Otherwise tryAutoLogin restores the last user, opens the chat client and asks the server
 * to confirm the session. A WeChat login shows a progress dialog and waits on RxBus for a
 * WeiXinUserinfo event. A "login"="success" extra, at creation or through onNewIntent, also moves
 * on to NavActivity.
 */
package com.midevo.paperplane.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.cache.LCIMProfileCache;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.TrackedActivity;
import com.midevo.paperplane.base.NavActivity;
import com.midevo.paperplane.location.LocationHelper;
import com.midevo.paperplane.login_singup.LoginA;
import com.midevo.paperplane.login_singup.SignUpA;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.RetroCallback.WeiXinUserinfo;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.utils.TrackingUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends TrackedActivity {
    public static final String STATE_GET_CODE = "get_code";
    /**
     * Set on each onCreate, so getInstance returns the activity created most recently.
     */
    private static LoginActivity instance;
    @BindView(R.id.loginView)
    View loginView;
    private ProgressDialog progressDialog;
    /**
     * Optional id from the launch extras, passed on to NavActivity after auto-login.
     */
    String vid = "";
    /**
     * Holds the RxBus subscription from subscribeLoginResult, so onDestroy can end it.
     */
    private Subscription subscription = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instance = this;
        ButterKnife.bind(this);
        this.progressDialog = new ProgressDialog(this);
        // A tap outside does not close the progress dialog; the RxBus login event dismisses it.
        this.progressDialog.setCanceledOnTouchOutside(false);
        // When extras exist but have no "vid" key, this is null. The TextUtils.isEmpty check in
        // requestAutoLogin treats null and "" the same way.
        this.vid = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("vid");
        if (isUpdatePending()) {
            // noUpdatetime holds the millisecond time of the last "later" tap in the update
            // dialog, stored as a string.
            long noUpdateTime = Long.parseLong(PoemPreferences.getString(this, "noUpdatetime"));
            // The update prompt was postponed less than three days ago
            if (noUpdateTime != 0 && System.currentTimeMillis() - noUpdateTime <= 259200000) {
                tryAutoLogin();
            } else {
                showUpdateDialog();
            }
        } else {
            tryAutoLogin();
        }
        Log.d("baseRLogin", "baseRLogin");
        // This runs after the startup branch, so a "login"="success" extra in the launch intent
        // still moves on to NavActivity.
        handleIntent(getIntent());
        LocationHelper.startLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the RxBus callback from calling finish on a destroyed activity.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
    }

    private void tryAutoLogin() {
        // When no earlier user can be restored, nothing starts and the screen waits for a manual
        // login.
        if (MyApplication.getInstance().restoreLastUser()) {
            // The chat client and the server check are both asynchronous, so their replies can
            // arrive in either order.
            loginChatClient();
            requestAutoLogin();
        }
    }

    private void loginChatClient() {
        LCChatKit.getInstance().open(MyApplication.getInstance().getUserInfo().getUser_id(), new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                // This body runs whether or not e is set. It pushes the cached total unread count
                // to the notifier and caches the current user's name and avatar for the chat UI.
                LCChatKit.getInstance().getUnreadNotifier().onUnreadCountChanged(LCIMConversationItemCache.getInstance().getTotalUnreadCount());
                System.out.println("done");
                LCChatKitUser user = new LCChatKitUser(MyApplication.getInstance().getUserInfo().getUser_id(), MyApplication.getInstance().getUserInfo().getNickname(), MyApplication.getInstance().getUserInfo().getHeadimgurl());
                LCIMProfileCache.getInstance().cacheUser(user);
            }
        });
    }

    private void requestAutoLogin() {
        RetroHelper.createUser().autoLogin().enqueue(new retrofit2.Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                // A response that is not successful does nothing here; only a failed call reaches
                // the toast in onFailure.
                if (response.isSuccessful()) {
                    Log.d("baseResp", "" + response.body().getHead().getCode());
                    Log.d("baseResp", response.body().getHead().getMsg());
                    // Head codes 200 and 300 both count as success; any other code shows the
                    // server's message.
                    if (response.body().getHead().getCode() == 300 || response.body().getHead().getCode() == 200) {
                        Log.d("baseR", "loginSuccess");
                        // The token is kept in memory and also saved under "token" in preferences.
                        MyApplication.getInstance().setToken(response.body().getBr_token());
                        PoemPreferences.saveString(LoginActivity.this, "token", response.body().getBr_token());
                        TrackingUtils.identifyUser();
                        Intent intent = new Intent(LoginActivity.this, NavActivity.class);
                        if (!TextUtils.isEmpty(LoginActivity.this.vid)) {
                            intent.putExtra("vid", LoginActivity.this.vid);
                        }
                        LoginActivity.this.startActivity(intent);
                        // Finishing removes this screen, so back from NavActivity does not return
                        // here.
                        LoginActivity.this.finish();
                    } else {
                        Toast.makeText(LoginActivity.this, response.body().getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    Log.d("code", "" + response.body().getHead().getCode());
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // The state value comes back with WeChat's reply, which lets that reply be matched to this
        // request.
        req.scope = "snsapi_userinfo";
        req.state = STATE_GET_CODE;
        req.transaction = "paper_login";
        MyApplication.getInstance().getWxApi().sendReq(req);
        this.progressDialog.setMessage("正在登录");
        this.progressDialog.show();
        // The result arrives as an RxBus event rather than as a return from sendReq.
        subscribeLoginResult();
    }

    public static LoginActivity getInstance() {
        return instance;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            String login = intent.getStringExtra("login");
            Log.d("loginOnNewIntent", "" + login);
            // Only the exact value "success" counts; a missing extra gives null and is skipped.
            if (login != null && login.equals("success")) {
                startActivity(new Intent(this, NavActivity.class));
                finish();
                // finish only schedules the close, so the chat client is still opened after it.
                loginChatClient();
            }
        }
    }

    private boolean isUpdatePending() {
        // 0 means an update is waiting; the install button later stores -1.
        return PoemPreferences.getInt(this, "newUpdate") == 0;
    }

    private void showUpdateDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_confirmdialog);
        TextView confirm = dialog.findViewById(R.id.confirm);
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView title = dialog.findViewById(R.id.title);
        TextView contentView = dialog.findViewById(R.id.msg);
        title.setText("新版本已经准备好了");
        contentView.setText(PoemPreferences.getString(this, "changeLog"));
        confirm.setText("安装");
        cancel.setText("以后再说");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Saves the current time for the three-day check in onCreate, then carries on with
                // auto-login as if no update were waiting.
                PoemPreferences.saveString(LoginActivity.this, "noUpdatetime", "" + System.currentTimeMillis());
                LoginActivity.this.tryAutoLogin();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingUtils.track(LoginActivity.this, "PP-S099提示更新弹窗-点击更新", null);
                // This is a local file path read from preferences, handed to installApk below.
                String downLoadurl = PoemPreferences.getString(LoginActivity.this, "apkPath");
                if (!LoginActivity.this.installApk(LoginActivity.this, downLoadurl)) {
                    // No file to install: the saved user logs in as after a postponement.
                    LoginActivity.this.tryAutoLogin();
                }
                // -1 marks the update as handled, so the prompt is not shown on later launches
                // (the feed downloads a newer version again only at -1).
                PoemPreferences.saveInt(LoginActivity.this, "newUpdate", -1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns false and starts nothing when the file is missing, empty or not a regular file.
     * File.length() is 0 for a missing file. FLAG_ACTIVITY_NEW_TASK is needed when context is not
     * an activity.
     */
    public boolean installApk(Context context, String apkFilePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(apkFilePath);
        boolean result = apkFile != null && apkFile.length() > 0 && apkFile.exists() && apkFile.isFile();
        if (result) {
            intent.setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return result;
    }

    @OnClick
    public void onClick(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            // Only the phone-login fragment goes on the back stack, so back removes it first; the
            // sign-up fragment is added without a back-stack entry.
            case R.id.login_byphone:
                TrackingUtils.track(this, "PP-S025手机登录页-点击“登录”", null);
                transaction.add(new LoginA(), "logA");
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            case R.id.sign_up:
                TrackingUtils.track(this, "PP-S027注册页-点击“注册”", null);
                transaction.add(new SignUpA(), "dialog");
                transaction.commit();
                return;
            default:
                return;
        }
    }

    private void subscribeLoginResult() {
        this.subscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Events of any other type on the shared bus are ignored.
                if (o instanceof WeiXinUserinfo) {
                    if (LoginActivity.this.progressDialog != null) {
                        LoginActivity.this.progressDialog.dismiss();
                    }
                    // The progress dialog closes on every WeiXinUserinfo event, but the activity
                    // finishes only once user info is set.
                    if (MyApplication.getInstance().getUserInfo() != null) {
                        LoginActivity.this.finish();
                    }
                }
            }
        });
    }
}
