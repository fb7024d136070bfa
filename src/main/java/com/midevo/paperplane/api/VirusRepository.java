/*
 * Gives screens one entry point to the content API: loading, commenting on, deleting, reporting
 * and speeding up items, plus follow, relation, notification and hot-list queries. Each repository
 * creates one VirusModule, and every method shares it. Most methods build a request body or
 * GraphQL params, enqueue the Retrofit Call and pass the reply to the caller's Callback.
 * toggleFollow instead returns an Observable for the caller to subscribe to. Requests that need
 * the signed-in user read its id or location from the application's user info at the time of the
 * call.
 */
package com.midevo.paperplane.api;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.event.DetailSpeed;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.graphQL.GraphApi;
import com.midevo.paperplane.network.graphQL.GraphList;
import com.midevo.paperplane.network.graphQL.GraphQLParams;
import com.midevo.paperplane.network.graphQL.ListFollow;
import com.midevo.paperplane.network.graphQL.Notifications;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.FollowParams;
import com.midevo.paperplane.network.model.ThumbCard;
import com.midevo.paperplane.network.model.UserList;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Virus;

import rx.Observable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import rx.schedulers.Schedulers;

public class VirusRepository {

    private RetroHelper.VirusModule api;

    public VirusRepository() {
        api = RetroHelper.createVirus();
    }

    /**
     * Builds a GraphQL request from the fixed VIRUS query plus variables serialized as a JSON
     * object string that holds only vid, for example {"vid":"abc"}.
     */
    public void loadVirusDetail(String vid, Callback<BaseResult<GraphList<Virus>>> callback) {
        GraphQLParams params = new GraphQLParams();
        HashMap<String, String> vars = new HashMap<>();
        vars.put("vid", vid);
        JSONObject variables = new JSONObject(vars);
        params.setQuery(GraphApi.VIRUS);
        params.setVariables(variables.toString());
        Call<BaseResult<GraphList<Virus>>> call = api.getVirusDetail(params);
        // enqueue returns at once, and the result or failure reaches the callback asynchronously.
        call.enqueue(callback);
    }

    public void loadVirusPath(String userId, String vid, Callback<UserList> callback) {
        Call<UserList> call = api.getVirusPath(userId, vid);
        call.enqueue(callback);
    }

    public void loadVirusComments(String vid, long next, Callback<BaseResult<List<Comment>>> callback) {
        // Requests a page of 10 comments starting from the next value that the caller passes in.
        Call<BaseResult<List<Comment>>> call = api.getVirusComments(vid, next, 10);
        call.enqueue(callback);
    }

    public void postComment(Comment comment, Callback<BaseResult<Comment>> callback) {
        Call<BaseResult<Comment>> call = api.postComment(comment);
        call.enqueue(callback);
    }

    public void deleteComment(String userId, String commentId, Callback<BaseResult> callback) {
        Call<BaseResult> call = api.deleteVirusComment(userId, commentId);
        call.enqueue(callback);
    }

    public void loadNotifications(GraphQLParams params, Callback<BaseResult<Notifications>> callback) {
        Call<BaseResult<Notifications>> call = api.getNotificationByGraphApi(params);
        call.enqueue(callback);
    }

    public void deleteOwnVirus(String vid, String uid, Callback<BaseResult> callback) {
        // Only vid and userid are set on the body; the other Virus fields keep their defaults.
        Virus virus = new Virus();
        virus.setVid(vid);
        virus.setUserid(uid);
        Call<BaseResult> call = api.deleteOwnVirus(virus);
        call.enqueue(callback);
    }

    public void reportVirus(String vid, Callback<BaseResult> callback) {
        Virus virus = new Virus();
        virus.setVid(vid);
        // The reporter is the app's current user, read when the report is sent.
        virus.setReporter_id(MyApplication.getInstance().getUserInfo().getUser_id());
        Call<BaseResult> call = api.reportVirus(virus);
        call.enqueue(callback);
    }

    public Observable<BaseResult> toggleFollow(boolean followed, FollowParams params) {
        // followed is the current state: true sends unfollow and false sends follow, so each call
        // flips it. The request is sent only on subscription.
        if (followed) {
            return api.unfollow(params).subscribeOn(Schedulers.io());
        } else {
            return api.follow(params).subscribeOn(Schedulers.io());
        }
    }

    public void loadRelations(GraphQLParams params, Callback<BaseResult<ListFollow>> callback) {
        Call<BaseResult<ListFollow>> call = api.getRelation(params);
        call.enqueue(callback);
    }

    public void loadHotList(GraphQLParams params, Callback<BaseResult<GraphList<Virus>>> callback) {
        Call<BaseResult<GraphList<Virus>>> call = api.getHotList(params);
        call.enqueue(callback);
    }

    public void speedVirus(String vid, Callback<BaseResult<DetailSpeed>> callback) {
        // Only the vid is set on the request body.
        Virus virus = new Virus();
        virus.setVid(vid);
        Call<BaseResult<DetailSpeed>> call = api.infectAndSpeed(virus);
        call.enqueue(callback);
    }

    public void speedCard(String vid, Callback<BaseResult<Userinfo>> callback) {
        ThumbCard card = new ThumbCard();
        card.setVid(vid);
        // The user id and location are taken from the application's user info at call time, so
        // they reflect whoever is signed in then.
        card.setUserid(MyApplication.getInstance().getUserInfo().getUser_id());
        card.setLocation(MyApplication.getInstance().getUserInfo().getXylocation());
        Call<BaseResult<Userinfo>> call = api.speedCard(card);
        call.enqueue(callback);
    }

}
