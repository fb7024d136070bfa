/*
 * Loads follow records page by page from a GraphQL endpoint and sends follow requests, reporting
 * back through RelationView. Between calls, loadFollows keeps three pieces of state: the lastTime
 * cursor, the loading flag that allows only one request at a time, and noMore, which stops paging
 * after an empty later page. A call with first set to true resets the cursor and noMore.
 */
package com.midevo.paperplane.account.relation;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.api.VirusRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.graphQL.Follow;
import com.midevo.paperplane.network.graphQL.GraphApi;
import com.midevo.paperplane.network.graphQL.GraphQLParams;
import com.midevo.paperplane.network.graphQL.ListFollow;
import com.midevo.paperplane.network.model.FollowParams;
import com.midevo.paperplane.network.model.MessageCount;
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

public class RelationPresenterImpl implements RelationContract.RelationPresenter {
    private RelationContract.RelationView view;
    private VirusRepository repository;
    /**
     * Paging cursor sent as "lasttime". After each non-empty page it becomes the createtime of
     * that page's last record and is sent with the next request.
     */
    private long lastTime = 0;
    private boolean noMore = false;
    private boolean loading = false;
    private int type = 0;

    public RelationPresenterImpl(RelationContract.RelationView view, int type) {
        this.view = view;
        this.type = type;
        this.view.onResult(this);
        repository = new VirusRepository();
    }

    public void loadFollows(final boolean first) {
        if (first) {
            noMore = false;
            lastTime = 9999999999999L;
        }
        // A call that arrives while loading, or after noMore was set, returns without touching the
        // view.
        if (loading || noMore) {
            return;
        }
        loading = true;
        // true ends the pull-to-refresh UI; false sets the footer back to loading.
        view.onLoadStarted(first);
        GraphQLParams params = new GraphQLParams();
        Map<String, Object> args = new HashMap<>();
        // Request variables are the user id from MyApplication's user info, the cursor and a page
        // size of 10, serialized to JSON.
        args.put("user_id", MyApplication.getInstance().getUserInfo().getUser_id());
        args.put("lasttime", lastTime);
        args.put("count", 10);

        JSONObject object = new JSONObject(args);
        // Type 0 queries GraphApi.FOLLOW_LIST; any other type queries GraphApi.FAN_LIST.
        if (type == 0) {
            params.setQuery(GraphApi.FOLLOW_LIST);

        } else {
            params.setQuery(GraphApi.FAN_LIST);

        }
        params.setVariables(object.toString());

        repository.loadRelations(params, new Callback<BaseResult<ListFollow>>() {
            @Override
            public void onResponse(Call<BaseResult<ListFollow>> call, Response<BaseResult<ListFollow>> response) {
                // Cleared first so that the next call can proceed whatever the outcome; a
                // non-successful HTTP status does nothing but clear it.
                loading = false;
                if (response.isSuccessful()) {
                    if (response.body().getData() != null && response.body().getData().getFollow().size() != 0) {
                        view.showFollows(response.body().getData().getFollow(), first);

                        // For a page whose last record has createtime 300, the next request sends
                        // lasttime 300.
                        lastTime = response.body().getData().getFollow().get(response.body().getData().getFollow().size() - 1).getCreatetime();

                        MessageCount count = new MessageCount();
                        count.setCount(0);
                        RxBus.getInstance().post(count);
                    } else {
                        // An empty first page shows the hint. An empty later page sets noMore, so
                        // further load-more calls are ignored until a refresh.
                        if (first) {
                            view.showEmptyHint();
                        } else {
                            noMore = true;
                        }
                    }
                    // Runs for every successful response, including non-empty pages. The next
                    // loadFollows(false) resets the footer through onLoadStarted(false).
                    view.showEndOfList();
                }
            }

            @Override
            public void onFailure(Call<BaseResult<ListFollow>> call, Throwable t) {
                // A network failure only clears the flag, so the next scroll retries with the same
                // cursor.
                loading = false;
            }
        });

    }


    /**
     * 关注
     *
     * @param userinfo
     */
    public void follow(Userinfo userinfo) {
        FollowParams param = new FollowParams();
        param.setFollow_id(userinfo.getUser_id());
        // Calls toggleFollow with false and the given user's id as follow id. Results are observed
        // on the main thread, so the view callback can update the UI.
        repository.toggleFollow(false, param).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseResult) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void handleResult(BaseResult baseResult) {
                        if (baseResult.getHead().getCode() == 200) {
                            // Success is reported through onFollowed. In the follower list that
                            // also posts a ListFollow, which this fragment ignores once.
                            view.onFollowed("关注成功");

                        }
                    }
                });
    }

    @Override
    public void onComplete() {
        // A presenter-level restart reloads from the first page.
        loadFollows(true);
    }
}
