package com.midevo.paperplane.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.TrackedActivity;
import com.midevo.paperplane.account.AccountFragment;
import com.midevo.paperplane.cardvirus.HomeHolderFragment;
import com.midevo.paperplane.event.CreateSync;
import com.midevo.paperplane.login_singup.SignUpC;
import com.midevo.paperplane.tabhot.HotVirusFragment;
import com.midevo.paperplane.utils.RxBus;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Main screen after login: the tabs home (HomeHolderFragment, the card feed), hot and account,
 * each created on its first visit and kept while another shows. It keeps the intent it was last
 * started with ("vid", "login", "first_login"). A first WeChat login opens SignUpC in mode 1 so
 * the user completes the profile and may enter an invite code.
 */
public class NavActivity extends TrackedActivity implements View.OnClickListener {

    private static final int[] TABS = {R.id.tab_home, R.id.tab_hot, R.id.tab_account};

    private Subscription createSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        showTab(R.id.tab_home);
        if (getIntent().getBooleanExtra("first_login", false)) {
            SignUpC signUpC = new SignUpC();
            signUpC.setMode(1);
            signUpC.setUserInfo(MyApplication.getInstance().getUserInfo());
            signUpC.show(getSupportFragmentManager(), "dialog");
        }
        createSync = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof CreateSync) {
                    shareCreated((CreateSync) o);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        createSync.unsubscribe();
    }

    /**
     * A card was just created with share targets on: its share picture goes to a WeChat chat
     * ("wechat") or Moments ("circle") and to Weibo ("sina").
     */
    private void shareCreated(CreateSync sync) {
        for (String target : sync.getShareList()) {
            if (target.equals("sina")) {
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).withMedia(new UMImage(this, sync.getBitmap())).share();
            } else {
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = new WXImageObject(sync.getBitmap());
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "img";
                req.message = msg;
                req.scene = target.equals("circle") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                MyApplication.getInstance().getWxApi().sendReq(req);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    private void showTab(int id) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int tab : TABS) {
            Fragment fragment = manager.findFragmentByTag("tab" + tab);
            findViewById(tab).setSelected(tab == id);
            if (tab != id && fragment != null) {
                transaction.hide(fragment);
            } else if (tab == id && fragment != null) {
                transaction.show(fragment);
            } else if (tab == id) {
                transaction.add(R.id.tab_content, createTab(id), "tab" + tab);
            }
        }
        transaction.commit();
    }

    private Fragment createTab(int id) {
        switch (id) {
            case R.id.tab_hot:
                return new HotVirusFragment();
            case R.id.tab_account:
                return new AccountFragment();
            default:
                return new HomeHolderFragment();
        }
    }
}
