package com.midevo.paperplane.api;

import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.LoginAndSignApi;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.BeautifulUser;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Valid;

import e.c_2;

import rx.schedulers.Schedulers;

/**
 * Login, sign-up and account calls. Each returns the api request with the same Schedulers call
 * chained, and the caller subscribes.
 */
public class UserRepository {

    /**
     * Created once per repository and shared by all login-related methods.
     */
    private LoginAndSignApi.LoginAndSign loginAndSign = LoginAndSignApi.createloginAndSign();
    private RetroHelper.VirusModule virusModule;

    public c_2<BaseResult> getValidCode(Valid valid) {
        return loginAndSign.getValidCode(valid).b(Schedulers.a());
    }

    public c_2<BaseResult<Valid>> sendValidCode(String phone, String type) {
        return loginAndSign.sendValidCode(phone, type).b(Schedulers.a());
    }

    public c_2<Login> signUp(Userinfo userinfo) {
        return loginAndSign.signUp(userinfo).b(Schedulers.a());
    }

    public c_2<Login> login(BeautifulUser beautifulUser) {
        return loginAndSign.beautifulLogin(beautifulUser).b(Schedulers.a());
    }

    public c_2<BaseResult> resetPassword(BeautifulUser beautifulUser) {
        return loginAndSign.resetPassword(beautifulUser).b(Schedulers.a());
    }

    public c_2<BaseResult> forgetPassword(BeautifulUser beautifulUser) {
        return loginAndSign.forgetPassword(beautifulUser).b(Schedulers.a());
    }

    public c_2<BaseResult> modifyUser(Userinfo userinfo) {
        // A new VirusModule is created on every call and replaces the field, so the field only
        // holds the latest one.
        virusModule = RetroHelper.createVirus();
        return virusModule.modifyUser(userinfo).b(Schedulers.a());
    }

    public c_2<BaseResult> verifyCode(String code) {
        virusModule = RetroHelper.createVirus();
        return virusModule.verfiyCode(code).b(Schedulers.a());
    }

}
