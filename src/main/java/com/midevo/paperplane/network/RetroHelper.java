package com.midevo.paperplane.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.RetroCallback.WeiXinUserinfo;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Valid;
import com.midevo.paperplane.network.type_adapter.NumberJsonSerializer;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Builds the Retrofit modules of the app server at Url.host. Every request carries the session
 * token of MyApplication in the "token" header.
 */
public class RetroHelper {

    static Retrofit retrofit() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                String token = MyApplication.getInstance().getToken();
                if (token != null) {
                    request.header("token", token);
                }
                return chain.proceed(request.build());
            }
        }).build();
        return new Retrofit.Builder()
                .baseUrl(Url.host)
                .client(client)
                // Integer fields such as the sex of Userinfo<Integer> accept "male" too.
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(Integer.class, new NumberJsonSerializer()).create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // Callbacks run on the main thread, whatever JVM Retrofit believes it is on.
                .callbackExecutor(new Executor() {
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }

    public static UserModule createUser() {
        return retrofit().create(UserModule.class);
    }

    public static VirusModule createVirus() {
        return retrofit().create(VirusModule.class);
    }

    public static TokenModule getToken() {
        return retrofit().create(TokenModule.class);
    }

    public interface UserModule {
        @POST("getVaild")
        Call<BaseResult> getVaild(@Body Valid valid);

        @POST("confirmVaild")
        Call<BaseResult> confirmVaild(@Body Valid valid);

        @POST("autoLogin")
        Call<Login> autoLogin();

        @POST("wechatLogin")
        Call<Login> login(@Body WeiXinUserinfo weiXinUserinfo);
    }

    public interface VirusModule {
        @POST("modifyUser")
        Observable<BaseResult> modifyUser(@Body Userinfo userinfo);

        @FormUrlEncoded
        @POST("verifyCode")
        Observable<BaseResult> verfiyCode(@Field("code") String code);

        @POST("bindWechat")
        Call<BaseResult> bindWechat(@Body WeiXinUserinfo weiXinUserinfo);
    }

    /**
     * Upload token for the file store; bucket is the store's bucket name.
     */
    public interface TokenModule {
        @GET("uploadToken")
        Call<BaseResult<String>> token(@Query("bucket") String bucket);
    }
}
