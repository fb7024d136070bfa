/*
 * Wraps the login, sign-up, password and user-editing network calls as Observables whose requests
 * run on the IO scheduler. Each method returns the API's Observable with
 * subscribeOn(Schedulers.io()), so nothing is sent until a caller subscribes. No observeOn is
 * applied, so callers that touch views must switch threads themselves. The sign-in calls share one
 * client created with the instance. modifyUser and verifyCode create a new VirusModule on each
 * call and keep only the latest one in the field.
 */
package com.midevo.paperplane.api;

import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.LoginAndSignApi;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.BeautifulUser;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Valid;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UserRepository {

    private LoginAndSignApi.LoginAndSign loginAndSign = LoginAndSignApi.createloginAndSign();
    private RetroHelper.VirusModule virusModule;

    public Observable<BaseResult> getValidCode(Valid valid) {
        return loginAndSign.getValidCode(valid).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResult<Valid>> sendValidCode(String phone, String code) {
        return loginAndSign.sendValidCode(phone, code).subscribeOn(Schedulers.io());
    }

    public Observable<Login> signUp(Userinfo userinfo) {
        return loginAndSign.signUp(userinfo).subscribeOn(Schedulers.io());
    }

    public Observable<Login> login(BeautifulUser beautifulUser) {
        return loginAndSign.beautifulLogin(beautifulUser).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResult> resetPassword(BeautifulUser beautifulUser) {
        return loginAndSign.resetPassword(beautifulUser).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResult> forgetPassword(BeautifulUser beautifulUser) {
        return loginAndSign.forgetPassword(beautifulUser).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResult> modifyUser(Userinfo userinfo) {
        virusModule = RetroHelper.createVirus();
        return virusModule.modifyUser(userinfo).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResult> verifyCode(String code) {
        virusModule = RetroHelper.createVirus();
        return virusModule.verfiyCode(code).subscribeOn(Schedulers.io());
    }

}
