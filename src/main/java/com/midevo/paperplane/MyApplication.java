/*
 * Application subclass that keeps a static handle to itself and, on start, loads the saved token,
 * sets up analytics, push, WeChat, chat and sharing SDKs, then fetches remote invite settings in
 * the background. Other code reads session state and fetched settings through getInstance() and
 * plain getters; these fields live only in memory and are null until set. The last user can be
 * saved to and restored from private SharedPreferences as Gson JSON.
 */
package com.midevo.paperplane;

import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.midevo.paperplane.chat.CustomUserProvider;
import com.midevo.paperplane.chat.UnreadNotifier;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.xiaomi_push.PushHelper;
import com.google.gson.Gson;
import com.segment.analytics.Analytics;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MyApplication extends MultiDexApplication {

	//微信开放平台
	public static final String WEIXIN_CLIENT_ID = "YOUR_WEIXIN_CLIENT_ID";
	//微信开放APP ID
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	//leancloud
	public static final String AVOS_APPID_DEBUG = "YOUR_AVOS_APP_ID_DEBUG";
	public static final String AVOS_CLIENT_KEY_DEBUG = "YOUR_AVOS_CLIENT_KEY_DEBUG";
	public static final String AVOS_APPID = "YOUR_AVOS_APP_ID";
	public static final String AVOS_CLIENT_KEY = "YOUR_AVOS_CLIENT_KEY";
	//单例
	private static MyApplication instance;
	/**
	 * The current user, set by setUserInfo or restoreLastUser; it is written to preferences only
	 * when saveLastUser is called.
	 */
	private Userinfo userInfo;
	/**
	 * Loaded from PoemPreferences under "token" in onCreate; setToken changes only this field and
	 * does not write it back.
	 */
	private String token;
	/**
	 * The preferences file name and the key under which the last user's JSON is stored.
	 */
	public final String SHAREDPREFERENCES_CONFIG = "config";
	public final String KEY_LASTUSER = "lastuser";

	/**
	 * Invite and withdrawal settings. fetchConfig fills all of them except inviteShareTitle, and
	 * they stay null until its callback succeeds.
	 */
	private String inviteMoney;
	private String inviteShareContent;
	private String inviteTargetUrl;
	private String inviteShareTitle;
	private String withdrawLimit;
	private String fansGroup;
	private String inviteContent;
    //卡片病毒
	private CardVirus cardVirus;

	public String getInviteContent() {
		return inviteContent;
	}

	public void setInviteContent(String inviteContent) {
		this.inviteContent = inviteContent;
	}

	public CardVirus getCardVirus() {
		return cardVirus;
	}

	public void setFansGroup(String value){
		fansGroup = value;
	}

	public String getFansGroup() {
		return fansGroup;
	}

	public String getWithdrawLimit() {
		return withdrawLimit;
	}

	public void setWithdrawLimit(String withdrawLimit) {
		this.withdrawLimit = withdrawLimit;
	}

	//小米推送
	private final String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
	private final String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";

	/**
	 * Created and registered by initWeixin during onCreate, so it is null before that.
	 */
	private IWXAPI wxApi;

	@Override
	public void onCreate() {
		super.onCreate();

		// This is assigned first because initAnalytics reads the static instance and fetchConfig's
		// callback goes through getInstance().
		instance = this;
		token = PoemPreferences.getString(this, "token");
		//初始化SDK
		initAnalytics();
		// Push registration happens only when PushHelper.shouldInit returns true for this process.
		if (PushHelper.shouldInit(this)) {
			MiPushClient.registerPush(this, xiaomiAppId, xiaomiAppKey);
		}
		initWeixin();

        //聊天模块
        LCChatKit.getInstance().setProfileProvider(CustomUserProvider.getInstance());
        // The profile provider and unread notifier are installed before init, which receives the
        // release app id and client key.
        LCChatKit.getInstance().setUnreadNotifier(UnreadNotifier.getInstance());
        LCChatKit.getInstance().init(getApplicationContext(), AVOS_APPID, AVOS_CLIENT_KEY);

		UMShareAPI.get(this);
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_ID", "YOUR_WEIBO_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		// This returns at once, and the settings arrive later on the callback thread.
		fetchConfig();
	}
    private void initAnalytics() {
		// Builds the analytics client with automatic screen-view recording and installs it as the
		// process-wide singleton.
		Analytics analytics = new Analytics.Builder(MyApplication.instance, "YOUR_SEGMENT_WRITE_KEY")
                // Enable this to record certain application events automatically!
            .recordScreenViews()
            .build();
		Analytics.setSingletonInstance(analytics);
	}
	/**
	 * This returns null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	public void setUserInfo(Userinfo userInfo) {
		this.userInfo = userInfo;
	}

	public Userinfo getUserInfo() {
		return userInfo;
	}

	public void setToken(String token){
		this.token = token;
	}

	public String getToken(){
		return token;
	}

	/**
	 * Parses the saved JSON into userInfo, points the push alias at its user id and returns true.
	 * When nothing is stored, it returns false and leaves userInfo unchanged.
	 */
	public boolean restoreLastUser() {
		SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_CONFIG, MODE_PRIVATE);
		String lastuser = settings.getString(KEY_LASTUSER, null);
		if (lastuser != null) {
			userInfo = new Gson().fromJson(lastuser, Userinfo.class);
			MiPushClient.setAlias(getApplicationContext(), userInfo.getUser_id(), null);
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Writes synchronously with commit and ignores the result. A null user stores a null string,
	 * which SharedPreferences treats as removing the key, so a later restoreLastUser returns
	 * false.
	 */
	public void saveLastUser(Userinfo userInfo) {
		SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_CONFIG, MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();

		// save the user to preference
		String userJsonStr = null;
		if (userInfo != null) {
			userJsonStr = new Gson().toJson(userInfo);
		}

		editor.putString(KEY_LASTUSER, userJsonStr);
		editor.commit();
	}

	private void initWeixin() {
		wxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
		wxApi.registerApp(WEIXIN_APP_ID);
	}

	public IWXAPI getWxApi() {
		return wxApi;
	}

	public String getInviteMoney() {
		return inviteMoney;
	}

	public void setInviteMoney(String inviteMoney) {
		this.inviteMoney = inviteMoney;
	}

	public String getInviteShareContent() {
		return inviteShareContent;
	}

	public void setInviteShareContent(String inviteShareContent) {
		this.inviteShareContent = inviteShareContent;
	}

	public String getInviteTargetUrl() {
		return inviteTargetUrl;
	}

	public void setInviteTargetUrl(String inviteTargetUrl) {
		this.inviteTargetUrl = inviteTargetUrl;
	}

	public String getInviteShareTitle() {
		return inviteShareTitle;
	}

	public void setInviteShareTitle(String inviteShareTitle) {
		this.inviteShareTitle = inviteShareTitle;
	}

	/**
	 * Loads one Config object by the fixed id below and, on success, copies six string fields into
	 * this instance. On error nothing changes and there is no retry.
	 */
	private void fetchConfig() {
		AVQuery<AVObject> query = new AVQuery<AVObject>("Config");
		query.getInBackground("58aa683c5c497d005f68dee1", new GetCallback<AVObject>() {
			@Override
			public void done(AVObject avObject, AVException e) {
				if (e == null) {
					// These writes go through getInstance(), which is the same object once
					// onCreate has run.
					MyApplication.getInstance().setInviteMoney(avObject.getString("invite_money"));
					MyApplication.getInstance().setInviteShareContent(avObject.getString("invite_share_content"));
					MyApplication.getInstance().setInviteTargetUrl(avObject.getString("invite_target_url"));
					MyApplication.getInstance().setFansGroup(avObject.getString("fans_group"));
					MyApplication.getInstance().setWithdrawLimit(avObject.getString("withdraw_limit"));
					MyApplication.getInstance().setInviteContent(avObject.getString("invite_content"));
				}
			}
		});
	}
}
