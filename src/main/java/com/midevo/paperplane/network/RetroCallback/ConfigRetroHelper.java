package com.midevo.paperplane.network.RetroCallback;

import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.Url;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * The app config call (androidconfig), on a Retrofit of its own: unlike RetroHelper's, it sends no
 * token header.
 */
public class ConfigRetroHelper {

    /**
     * Builds a new Retrofit client on every call against Url.host; Gson turns the androidconfig
     * reply into a BaseResult.
     */
    public static Config configApi(){
       return  new Retrofit.Builder()
                .baseUrl(Url.host)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Config.class);
    }

    public interface Config{
        @GET("androidconfig")
        Call<BaseResult> getConfig();
    }
}
