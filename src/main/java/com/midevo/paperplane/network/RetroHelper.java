/*
 * Builds a Retrofit client for the app server, and the module interfaces that describe its
 * endpoints. Each factory method calls retrofit(), which creates a fresh OkHttpClient and Retrofit
 * every time. The session token is read from MyApplication at send time, not when the module is
 * built. Methods returning Call deliver enqueue callbacks through the main-thread executor.
 * Methods returning Observable go through RxJavaCallAdapterFactory instead, so callers switch
 * threads themselves with observeOn.
 */
package com.midevo.paperplane.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.event.DetailSpeed;
import com.midevo.paperplane.network.RetroCallback.BaseCallback;
import com.midevo.paperplane.network.RetroCallback.GetCard;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.RetroCallback.MeCallback;
import com.midevo.paperplane.network.RetroCallback.VirusList;
import com.midevo.paperplane.network.RetroCallback.WeiXinUserinfo;
import com.midevo.paperplane.network.graphQL.AcvityList;
import com.midevo.paperplane.network.graphQL.GraphApiUserModel;
import com.midevo.paperplane.network.graphQL.GraphList;
import com.midevo.paperplane.network.graphQL.GraphQLParams;
import com.midevo.paperplane.network.graphQL.ListFollow;
import com.midevo.paperplane.network.graphQL.Notifications;
import com.midevo.paperplane.network.graphQL.Statistics;
import com.midevo.paperplane.network.graphQL.UnReadCount;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.Config;
import com.midevo.paperplane.network.model.FollowParams;
import com.midevo.paperplane.network.model.GetVirus;
import com.midevo.paperplane.network.model.ThumbCard;
import com.midevo.paperplane.network.model.UserList;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Valid;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.network.model.WXPayInfo;
import com.midevo.paperplane.network.type_adapter.NumberJsonSerializer;

import java.io.IOException;
import java.util.List;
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

    /**
     * Package-private so LoginAndSignApi can build its interface on the same client setup. Nothing
     * is cached: each call returns a new Retrofit with its own OkHttpClient.
     */
    static Retrofit retrofit() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // newBuilder keeps the original URL, method and body, and only the header is
                // added.
                Request.Builder request = chain.request().newBuilder();
                // Read on every request, so a module created before login still sends the token
                // obtained later.
                String token = MyApplication.getInstance().getToken();
                // With no token yet, for example before any login, the request goes out without
                // the header.
                if (token != null) {
                    // header() replaces any existing "token" header rather than adding a second
                    // one.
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
                    // One Handler per Retrofit instance, bound to the main looper.
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        // Only Call.enqueue callbacks pass through here; Observable results do not
                        // use this executor.
                        handler.post(command);
                    }
                })
                .build();
    }

    /**
     * Every call builds another client, so a caller may keep the module it gets and reuse it.
     */
    public static UserModule createUser() {
        return retrofit().create(UserModule.class);
    }

    public static VirusModule createVirus() {
        return retrofit().create(VirusModule.class);
    }

    /**
     * Returns the module only; the token itself comes from TokenModule.token(bucket).
     */
    public static TokenModule getToken() {
        return retrofit().create(TokenModule.class);
    }

    public static VirusCreateModule virusCreateApi() {
        return retrofit().create(VirusCreateModule.class);
    }

    public static WXPayModule createWXPay() {
        return retrofit().create(WXPayModule.class);
    }

    public interface UserModule {
        @POST("getVaild")
        Call<BaseResult> getVaild(@Body Valid valid);

        @POST("confirmVaild")
        Call<BaseResult> confirmVaild(@Body Valid valid);

        /**
         * Sends no body: the server can only know the user from the token header the interceptor
         * adds.
         */
        @POST("autoLogin")
        Call<Login> autoLogin();

        /**
         * Posts WeiXinUserinfo, whose code field carries the WeChat OAuth code.
         */
        @POST("wechatLogin")
        Call<Login> login(@Body WeiXinUserinfo weiXinUserinfo);
    }

    /**
     * Mixes Call and Observable methods, so each caller must use the matching style (enqueue or
     * subscribe).
     */
    public interface VirusModule {
        @POST("modifyUser")
        Observable<BaseResult> modifyUser(@Body Userinfo userinfo);

        @FormUrlEncoded
        @POST("verifyCode")
        Observable<BaseResult> verfiyCode(@Field("code") String code);

        @POST("bindWechat")
        Call<BaseResult> bindWechat(@Body WeiXinUserinfo weiXinUserinfo);

        @POST("unbindWechat")
        Call<BaseResult> unbindWechat(@Body WeiXinUserinfo weiXinUserinfo);

        @GET("getUserinfo")
        Call<MeCallback> getUserinfo(@Query("user_id") String userId);

        /**
         * skip and count go out as query values exactly as given; the second page of 10 would be
         * skip=10, count=10.
         */
        @GET("getMyVirusList")
        Call<VirusList> getMyVirusList(@Query("user_id") String userId, @Query("skip") int skip,
                                       @Query("count") int count);

        @GET("getMySpeedList")
        Call<VirusList> getMySpeedList(@Query("user_id") String userId, @Query("skip") int skip,
                                       @Query("count") int count);

        @GET("getInviteCode")
        Call<BaseResult<Config>> getInviteCode();

        /** The next card to show; a body without location or activity_id asks for any card. */
        @POST("getCard")
        Call<GetCard> getCard(@Body GetVirus getVirus);

        /**
         * Typed as BaseCallback because only the head is read; the reply has no data.
         */
        @POST("thumbUpCard")
        Call<BaseCallback> thumbUpCard(@Body ThumbCard thumbCard);

        @POST("thumbDownCard")
        Call<BaseCallback> thumbDownCard(@Body ThumbCard thumbCard);

        /** Code 600 when the balance is short of the price. */
        @POST("speedCard")
        Call<BaseResult<Userinfo>> speedCard(@Body ThumbCard thumbCard);

        /**
         * If the reply's data lacks balance, DetailSpeed keeps its initial -1.
         */
        @POST("infectAndSpeed")
        Call<BaseResult<DetailSpeed>> infectAndSpeed(@Body Virus virus);

        /** The users the card passed through from its author to userId. */
        @GET("getVirusPath")
        Call<UserList> getVirusPath(@Query("user_id") String userId, @Query("vid") String vid);

        /** count comments of the card created after the time next (0 for the first page). */
        @GET("getVirusComments")
        Call<BaseResult<List<Comment>>> getVirusComments(@Query("vid") String vid, @Query("next") long next,
                                                         @Query("count") int count);

        /**
         * The reply's data is the stored Comment.
         */
        @POST("postComment")
        Call<BaseResult<Comment>> postComment(@Body Comment comment);

        /**
         * Form-encoded, so both ids go as fields rather than a JSON body.
         */
        @FormUrlEncoded
        @POST("deleteVirusComment")
        Call<BaseResult> deleteVirusComment(@Field("user_id") String userId, @Field("comment_id") String commentId);

        @POST("deleteOwnVirus")
        Call<BaseResult> deleteOwnVirus(@Body Virus virus);

        @POST("reportVirus")
        Call<BaseResult> reportVirus(@Body Virus virus);

        @POST("follow")
        Observable<BaseResult> follow(@Body FollowParams params);

        @POST("unfollow")
        Observable<BaseResult> unfollow(@Body FollowParams params);

        /** Tags whose name contains keyword, count of them from skip. */
        @GET("searchTags")
        Call<BaseResult<List<String>>> searchTags(@Query("keyword") String keyword, @Query("skip") int skip,
                                                  @Query("count") int count);

        // GraphQL: the query of GraphApi with its variables; the reply's data holds the query's root.

        @POST("graphql")
        Call<BaseResult<GraphList<Virus>>> getVirusDetail(@Body GraphQLParams params);

        /**
         * All graphql methods share one path. The query in params picks what the server returns,
         * and the method picks the type it is parsed into, so each query must go through its
         * matching method.
         */
        @POST("graphql")
        Call<BaseResult<GraphList<Virus>>> getHotList(@Body GraphQLParams params);

        @POST("graphql")
        Call<BaseResult<GraphList<Virus>>> getUpwithVirus(@Body GraphQLParams params);

        @POST("graphql")
        Call<BaseResult<Notifications>> getNotificationByGraphApi(@Body GraphQLParams params);

        @POST("graphql")
        Call<BaseResult<ListFollow>> getRelation(@Body GraphQLParams params);

        @POST("graphql")
        Call<BaseResult<GraphApiUserModel>> getUserByGraphApi(@Body GraphQLParams params);

        @POST("graphql")
        Call<BaseResult<AcvityList>> getActivityList(@Body GraphQLParams params);

        @POST("graphql")
        Call<BaseResult<UnReadCount>> getUnreadCount(@Body GraphQLParams params);

        /**
         * Unlike the other graphql methods, the reply is parsed straight into Statistics rather
         * than wrapped in BaseResult.
         */
        @POST("graphql")
        Call<Statistics> getStatistics(@Body GraphQLParams params);
    }

    /**
     * The reply's data is the created card as CardVirus.
     */
    public interface VirusCreateModule {
        @POST("createVirus")
        Call<BaseResult<CardVirus>> createVirus(@Body Virus virus);
    }

    /**
     * WeChat Pay orders, their check, and withdrawals; amounts are strings as the callers give them.
     */
    public interface WXPayModule {
        /**
         * Sends only amount; the user is known from the token header.
         */
        @FormUrlEncoded
        @POST("charge")
        Call<BaseResult<WXPayInfo>> charge(@Field("amount") String amount);

        /**
         * Unlike charge, this names the user explicitly with user_id.
         */
        @FormUrlEncoded
        @POST("getPayInfo")
        Call<BaseResult<WXPayInfo>> getPayInfo(@Field("user_id") String userId, @Field("price") String price);

        /**
         * Takes the order_no and secret returned for an order and asks whether that order has been
         * paid.
         */
        @FormUrlEncoded
        @POST("checkPayIsSuccess")
        Call<BaseResult<WXPayInfo>> checkPayIsSuccess(@Field("user_id") String userId,
                                                      @Field("order_no") String orderNo,
                                                      @Field("secret") String secret);

        /**
         * amount is passed through as the string the caller gives, with no parsing here.
         */
        @FormUrlEncoded
        @POST("withDraw")
        Call<BaseResult<WXPayInfo>> withDraw(@Field("user_id") String userId, @Field("amount") String amount);
    }

    /**
     * Upload token for the file store; bucket is the store's bucket name.
     */
    public interface TokenModule {
        /**
         * The data of the reply is the upload token string handed to the file store's put call.
         */
        @GET("uploadToken")
        Call<BaseResult<String>> token(@Query("bucket") String bucket);
    }
}
