/*
 * Loads the current user's notifications ten at a time through a GraphQL query and passes each
 * page to the view, keeping a time cursor and a loading flag between calls.
 * loadNotifications(true) restarts from now, and loadNotifications(false) continues from the last
 * item already received. onComplete starts the first refresh. Before display, each page loses the
 * messages spread only by the current user, and each non-empty page posts a zero MessageCount on
 * RxBus. sendComment attaches the id stored by setVid and reports success to the view.
 */
package com.midevo.paperplane.account.message;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.api.VirusRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.graphQL.GraphApi;
import com.midevo.paperplane.network.graphQL.GraphQLParams;
import com.midevo.paperplane.network.graphQL.Notifications;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.Message;
import com.midevo.paperplane.network.model.MessageCount;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.RxBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagePresenterImpl implements MessageContract.MessagePresenter {
    private MessageContract.MessageView view;
    private VirusRepository apiService;
    /**
     * Paging cursor. A refresh resets it to now, and each non-empty page moves it to the
     * updatetime of its last item. A refresh that fails puts it back.
     */
    private long lastTime = 0;
    /**
     * True while a notification request is in flight. loadNotifications ignores calls while it is
     * set, so a second call during a load sends nothing and gets no onLoadStarted.
     */
    private boolean loading = false;
    private String vid;

    /**
     * The view receives the presenter through onResult before initCommentBox runs, so the
     * presenter is handed over before the comment box is set up.
     */
    public MessagePresenterImpl(MessageContract.MessageView view) {
        this.view = view;
        view.onResult(this);
        this.apiService = new VirusRepository();
        view.initCommentBox();
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void loadNotifications(final boolean refresh) {
        if (!loading) {
            loading = true;
            view.onLoadStarted(refresh);
            // Saved before a refresh overwrites the cursor, so onFailure can restore the position
            // the list had reached.
            final long previousTime = lastTime;
            if (refresh) {
                lastTime = System.currentTimeMillis();
            }
            GraphQLParams graphQLParams = new GraphQLParams();
            Map maps = new HashMap();
            maps.put("user_id", MyApplication.getInstance().getUserInfo().getUser_id());
            // Example: a refresh at time 1000 sends lasttime 1000. If that page ends with
            // updatetime 700, the next non-refresh call sends 700.
            maps.put("lasttime", lastTime);
            maps.put("count", 10);
            JSONObject jsonObject = new JSONObject(maps);
            graphQLParams.setQuery(GraphApi.NOTIFICATION_LIST);
            graphQLParams.setVariables(jsonObject.toString());
            apiService.loadNotifications(graphQLParams, new Callback<BaseResult<Notifications>>() {
                @Override
                public void onResponse(Call<BaseResult<Notifications>> call, Response<BaseResult<Notifications>> response) {
                    loading = false;
                    if (response.isSuccessful()) {
                        if (response.body().getData() != null && response.body().getData().getNotifications().size() != 0) {
                            // The cursor is the last item of the page as sent; the view sees the
                            // page filtered in place, which may leave it empty.
                            lastTime = response.body().getData().getNotifications().get(response.body().getData().getNotifications().size() - 1).getUpdatetime();
                            filterSelfSpreads(response.body().getData().getNotifications());
                            view.showMessages(response.body().getData().getNotifications(), refresh);
                            MessageCount messageCount = new MessageCount();
                            messageCount.setCount(0);
                            RxBus.getInstance().post(messageCount);
                        } else if (refresh) {
                            view.showEmpty();
                        }
                        // Every answer hides the loading state; failures show an error in onFailure.
                        view.hideLoading();
                    } else {
                        // A non-2xx HTTP answer takes the same path as a network failure, with a
                        // null throwable, so the cursor is restored and the error shown.
                        onFailure(call, null);
                    }

                }

                @Override
                public void onFailure(Call<BaseResult<Notifications>> call, Throwable t) {
                    loading = false;
                    lastTime = previousTime;
                    view.showError();
                }
            });
        }
    }

    // Removes messages whose only spreader is the current user.
    private void filterSelfSpreads(List<Message> messages) {
        // Removal goes through the iterator so the list can shrink while it is walked. Messages
        // with no spread list, or with two or more spreaders, are kept.
        Iterator<Message> iterator = messages.iterator();
        while (iterator.hasNext()) {
            Message next = iterator.next();
            List<Userinfo> spreadlist = next.getSpreadlist();
            if (spreadlist != null && spreadlist.size() == 1 && spreadlist.get(0).equals(MyApplication.getInstance().getUserInfo())) {
                iterator.remove();
            }
        }
    }

    public void sendComment(Comment comment) {
        // vid is whatever setVid stored last, or null if setVid was never called.
        comment.setVid(vid);
        apiService.postComment(comment, new Callback<BaseResult<Comment>>() {
            @Override
            public void onResponse(Call<BaseResult<Comment>> call, Response<BaseResult<Comment>> response) {
                // Only a 2xx answer notifies the view; other answers and network failures end
                // silently.
                if (response.isSuccessful()) {
                    view.onCommentSent();
                }
            }

            @Override
            public void onFailure(Call<BaseResult<Comment>> call, Throwable t) {

            }
        });
    }

    /**
     * The BasePresenter completion hook; here it loads the first page as a refresh.
     */
    @Override
    public void onComplete() {
        loadNotifications(true);
    }
}
