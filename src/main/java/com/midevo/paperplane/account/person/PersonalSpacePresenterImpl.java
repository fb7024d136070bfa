/*
 * Fetches a user by id through a GraphQL query and hands the result to the view's showUser,
 * starting when onComplete is called. toggleFollow sends the follow change through the repository
 * and observes the result on the Android main thread. On a head code of 200 it posts a Follow
 * event on RxBus and tells the view the new state. Failed or unsuccessful requests leave the view
 * unchanged.
 */
package com.midevo.paperplane.account.person;

import com.midevo.paperplane.api.VirusRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.graphQL.Follow;
import com.midevo.paperplane.network.graphQL.GraphApi;
import com.midevo.paperplane.network.graphQL.GraphApiUserModel;
import com.midevo.paperplane.network.graphQL.GraphQLParams;
import com.midevo.paperplane.network.model.FollowParams;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.RxBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalSpacePresenterImpl implements PersonalSpaceContract.PersonalSpacePresenter {
    private PersonalSpaceContract.PersonalSpaceView view;
    private VirusRepository apiService;
    private String userId;

    public PersonalSpacePresenterImpl(PersonalSpaceContract.PersonalSpaceView view, String userId) {
        this.view = view;
        this.userId = userId;
        // The view receives the presenter before the repository exists; the fragment's onResult
        // ignores it.
        view.onResult(this);
        this.apiService = new VirusRepository();
    }

    @Override
    public void onComplete() {
        fetchUser(userId);
    }

    public void fetchUser(final String userId) {
        final Map map = new HashMap();
        // The query takes the id as its single variable, "arg1".
        map.put("arg1", userId);
        JSONObject jsonObject = new JSONObject(map);
        GraphQLParams params = new GraphQLParams();
        params.setQuery(GraphApi.USER);
        params.setVariables(jsonObject.toString());
        RetroHelper.createVirus().getUserByGraphApi(params).enqueue(new Callback<BaseResult<GraphApiUserModel>>() {
            @Override
            public void onResponse(Call<BaseResult<GraphApiUserModel>> call, Response<BaseResult<GraphApiUserModel>> response) {
                // Only a 2xx reply is passed on. Other answers and failures are dropped, so the
                // screen keeps the initial data from the intent.
                if (response.isSuccessful()) {
                    view.showUser(response.body().getData().getUser());
                }
            }

            @Override
            public void onFailure(Call<BaseResult<GraphApiUserModel>> call, Throwable t) {

            }
        });
    }

    @Override
    public void toggleFollow(final Userinfo user) {
        FollowParams followParams = new FollowParams();
        followParams.setFollow_id(user.getUser_id());
        // The current follow state is sent along with the id, and the new state is its inverse.
        apiService.toggleFollow(user.isFollow(), followParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object baseResult) {
                        handleFollowResult((BaseResult) baseResult);
                    }

                    public void handleFollowResult(BaseResult result) {
                        // Only code 200 in the response head counts as success; other codes and
                        // onError leave the follow state as it was.
                        if (result.getHead().getCode() == 200) {
                            Follow follow = new Follow();
                            // Both the event and the view call read !user.isFollow() before the
                            // view flips the flag. When the fragment's own user is passed in,
                            // calling setFollowed first would make the event carry the old state.
                            follow.setFollowed(!user.isFollow());
                            RxBus.getInstance().post(follow);
                            view.setFollowed(!user.isFollow());
                        }
                    }
                });
    }

}
