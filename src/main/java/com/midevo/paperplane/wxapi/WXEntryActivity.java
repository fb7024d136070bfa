/*
 * Handles WeChat SDK callbacks. onCreate hands the launching intent to the application's WeChat
 * API, which reports back through onReq or onResp. A successful SendAuth response whose state is
 * "get_code" uses the returned code either to log in ("paper_login") or to bind WeChat to the
 * current account ("paper_bind"), each through an asynchronous Retrofit call. Any other successful
 * response is treated as a share. Login results update the application's user and token, store
 * them, and open NavActivity; login outcomes, denial and cancel each post an empty WeiXinUserinfo
 * on RxBus before the activity closes.
 */
package com.midevo.paperplane.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.base.NavActivity;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.RetroCallback.WeiXinUserinfo;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.AccountProvider;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.utils.CommonUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Used only on the login path; it is shown before the request and dismissed in both callbacks.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // Built before handleIntent, so it already exists when a login response needs to show it.
        initProgressDialog();
        MyApplication.getInstance().getWxApi().handleIntent(getIntent(), this);

        Log.d( "baseRCreate", "baseRCreate"  );
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the login request is still running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
    }


    @Override
    public void onReq(BaseReq baseReq) {
        Log.d( "baseReq", "baseReq"  );
        // Requests coming from WeChat are not processed; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
                    // Both the state and the transaction must match; the same "get_code" state is
                    // shared by the login and bind cases, which differ only by transaction.
                    if (resp.state.equals("get_code") && resp.transaction.equals("paper_login")) {
                        System.out.println(resp.transaction);
                        String code = resp.code;
                        WeiXinUserinfo weiXinUserinfo = new WeiXinUserinfo();
                        weiXinUserinfo.setCode(code);
                        progressDialog.show();
                        RetroHelper.createUser().login(weiXinUserinfo).enqueue(new Callback<Login>() {
                            @Override
                            public void onResponse(Call<Login> call, Response<Login> response) {
                                if (response.isSuccessful()) {
                                    Log.d( "baseResp", response.body().getHead().getCode() +""  );
                                    Log.d( "baseResp", response.body().getHead().getMsg()   );
                                    // Head codes 300 and 200 both count as a successful login; any
                                    // other code shows the server's message as a toast.
                                    if (response.body().getHead().getCode() == 300 || response.body().getHead().getCode() == 200) {
                                        Log.d( "baseR", "loginSuccess"  );
                                        MyApplication.getInstance().setUserInfo(response.body().getData());
                                        MyApplication.getInstance().setToken(response.body().getBr_token());
                                        // The token is kept both in application memory and in
                                        // preferences under the key "token".
                                        PoemPreferences.saveString(WXEntryActivity.this, "token", response.body().getBr_token());
                                        MyApplication.getInstance().saveLastUser(response.body().getData());
                                        TrackingUtils.identifyUser();
                                        Intent intent = new Intent(WXEntryActivity.this, NavActivity.class);
                                        intent.putExtra("login", "success");
                                        // Only code 200 adds the first_login flag, so NavActivity
                                        // can tell that case apart from code 300.
                                        if(response.body().getHead().getCode() == 200){
                                            intent.putExtra("first_login", true);
                                        }
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(WXEntryActivity.this, response.body().getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    Log.d("code",response.body().getHead().getCode() + "");
                                }
                                // Runs after any HTTP response, whether it succeeded or not, so
                                // subscribers receive the same empty event on every login outcome,
                                // matching the failure, denial and cancel paths.
                                RxBus.getInstance().post(new WeiXinUserinfo());
                                finish();
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call<Login> call, Throwable t) {
                                RxBus.getInstance().post(new WeiXinUserinfo());
                                finish();
                                Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        });
                    }else if(resp.state.equals("get_code") && resp.transaction.equals("paper_bind")){
                        String code = resp.code;
                        WeiXinUserinfo weiXinUserinfo = new WeiXinUserinfo();
                        weiXinUserinfo.setCode(code);
                        // The bind request goes through a different service than login and shows
                        // no progress dialog.
                        RetroHelper.createVirus().bindWechat(weiXinUserinfo).enqueue(new Callback<BaseResult>() {
                            @Override
                            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                                if (response.isSuccessful()) {
                                    // Only code 200 counts as bound; then a "weChat" provider is
                                    // added to the in-memory user's identities, the user is saved,
                                    // and an empty AccountProvider is posted on RxBus.
                                    if(response.body().getHead().getCode() == 200){
                                        AccountProvider accountProvider = new AccountProvider();
                                        accountProvider.setProvider("weChat");
                                        MyApplication.getInstance().getUserInfo().getIdentities().add(accountProvider);
                                        MyApplication.getInstance().saveLastUser(MyApplication.getInstance().getUserInfo());
                                        RxBus.getInstance().post(new AccountProvider());
                                    }else{
                                        CommonUtils.showToast(WXEntryActivity.this,response.body().getHead().getMsg());
                                    }
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResult> call, Throwable t) {
                                CommonUtils.showToast(WXEntryActivity.this,"绑定失败");
                            }
                        });
                    }
                } else {
                    // Every successful response that is not a SendAuth response is reported as a
                    // completed share.
                    CommonUtils.showToast(this, "分享成功");
                    finish();
                }
                break;
            // Denial and cancel post the same empty WeiXinUserinfo as the login path does, so
            // subscribers always get a result.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                RxBus.getInstance().post(new WeiXinUserinfo());
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                RxBus.getInstance().post(new WeiXinUserinfo());
                Toast.makeText(this, "用户取消授权", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }

    }
}
