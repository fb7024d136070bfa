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
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.graphQL.GraphApi;
import com.midevo.paperplane.network.graphQL.GraphQLParams;
import com.midevo.paperplane.network.graphQL.Statistics;
import com.midevo.paperplane.network.graphQL.UnReadCount;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.widget.PopCheckinFragment;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Collections;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Main screen after login: the tabs home (HomeHolderFragment, the card feed), hot and account,
 * each created on its first visit and kept while another shows. It keeps the intent it was last
 * started with ("vid", "login", "first_login"). A first WeChat login opens SignUpC in mode 1 so
 * the user completes the profile and may enter an invite code. On start it asks the server for the
 * unread notifications (the account tab's badge) and the statistics, whose first query of a day
 * checks the user in: then the check-in popup shows.
 */
public class NavActivity extends TrackedActivity implements View.OnClickListener {

    private static final int[] TABS = {R.id.tab_home, R.id.tab_hot, R.id.tab_account};

    private int unreadCount = 0;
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
        RetroHelper.VirusModule virusModule = RetroHelper.createVirus();
        virusModule.getUnreadCount(query(GraphApi.UNREAD_NOFITY, "user_id")).enqueue(new Callback<BaseResult<UnReadCount>>() {
            @Override
            public void onResponse(Call<BaseResult<UnReadCount>> call, Response<BaseResult<UnReadCount>> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    unreadCount = response.body().getData().getUnreadNotificationCount();
                }
            }

            @Override
            public void onFailure(Call<BaseResult<UnReadCount>> call, Throwable t) {
            }
        });
        virusModule.getStatistics(query(GraphApi.STATISTICS, "arg1")).enqueue(new Callback<Statistics>() {
            @Override
            public void onResponse(Call<Statistics> call, Response<Statistics> response) {
                if (response.isSuccessful() && !isFinishing() && response.body().getData() != null
                        && response.body().getData().getStatistics().getCheckin().isFirstcheck()) {
                    PopCheckinFragment checkin = new PopCheckinFragment();
                    checkin.setStatistics(response.body());
                    checkin.show(getSupportFragmentManager(), "checkin");
                }
            }

            @Override
            public void onFailure(Call<Statistics> call, Throwable t) {
            }
        });
    }

    /** The query with the current user's id as its one variable. */
    private static GraphQLParams query(String query, String userVariable) {
        GraphQLParams params = new GraphQLParams();
        params.setQuery(query);
        params.setVariables(new JSONObject(Collections.singletonMap(userVariable,
                MyApplication.getInstance().getUserInfo().getUser_id())).toString());
        return params;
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
                AccountFragment account = new AccountFragment();
                account.setSystemMessageCount(unreadCount);
                return account;
            default:
                return new HomeHolderFragment();
        }
    }
}
