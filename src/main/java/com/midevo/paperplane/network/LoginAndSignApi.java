package com.midevo.paperplane.network;

import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.model.BeautifulUser;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Valid;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Phone sign-up, login and password calls of the app server.
 */
public class LoginAndSignApi {

    public static LoginAndSign createloginAndSign() {
        return RetroHelper.retrofit().create(LoginAndSign.class);
    }

    public interface LoginAndSign {
        /**
         * Sends an SMS code to valid's mobile_number for valid's type.
         */
        @POST("getValidCode")
        Observable<BaseResult> getValidCode(@Body Valid valid);

        /**
         * Checks the SMS code; on success the reply carries a mobileNumberToken.
         */
        @FormUrlEncoded
        @POST("sendValidCode")
        Observable<BaseResult<Valid>> sendValidCode(@Field("mobile_number") String phone, @Field("validateCode") String code);

        @POST("signUp")
        Observable<Login> signUp(@Body Userinfo userinfo);

        @POST("beautifulLogin")
        Observable<Login> beautifulLogin(@Body BeautifulUser beautifulUser);

        @POST("resetPassword")
        Observable<BaseResult> resetPassword(@Body BeautifulUser beautifulUser);

        @POST("forgetPassword")
        Observable<BaseResult> forgetPassword(@Body BeautifulUser beautifulUser);
    }
}
