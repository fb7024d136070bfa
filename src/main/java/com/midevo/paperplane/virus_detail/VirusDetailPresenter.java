/*
 * Runs a card's detail screen: the constructor registers itself with the view, hands it the card
 * and starts it, and the view's onComplete call then fetches the full virus, the first page of
 * comments and, in one case, the infected path. Each action sends one VirusRepository request and,
 * in its Retrofit callback, updates the shared CardVirus and calls back into the view. Comment
 * paging is driven by three fields: a time cursor, an in-flight flag and an end flag. Every
 * onFailure is empty, so a failed request leaves the screen as it was, and loadComments also
 * clears its in-flight flag there. A successful speed-up is posted on RxBus as a DetailSpeed
 * carrying the new balance, and a deleted card as a VirusDelete event.
 */
package com.midevo.paperplane.virus_detail;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.api.VirusRepository;
import com.midevo.paperplane.event.DetailSpeed;
import com.midevo.paperplane.event.VirusDelete;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.graphQL.GraphList;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.UserList;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.RxBus;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to user actions from the UI, retrieves the data and updates the
 * UI as required.
 */
public class VirusDetailPresenter implements VirusDetailContract
        .Presenter {


    /**
     * Card shown on this screen. loadVirus replaces its inner Virus and userinfo, and speedUp
     * raises its speed count and appends to its speed user list, so later view calls see those
     * changes.
     */
    private CardVirus virus;
    private VirusRepository service;
    private VirusDetailContract.View view;
    /**
     * Paging cursor sent with each comment request. A first load resets it to 0, and each
     * non-empty page sets it to the createtime of that page's last comment.
     */
    private long lastCommentTime = 0;
    /**
     * True while a comment request is in flight. loadComments returns at once while it is set, so
     * at most one page request runs at a time.
     */
    private boolean loadingComments = false;
    /**
     * Set when a non-first page comes back empty. A first load clears it, and allCommentsLoaded
     * reports it.
     */
    private boolean noMoreComments = false;

    /**
     * Set after any successful speed-up and never cleared; hasSpedUp returns it.
     */
    private boolean speededUp = false;


    /**
     * The view is stored before the null check, so a null view makes checkNotNull throw
     * NullPointerException before any view call. The view receives this presenter through onResult
     * before it gets the card and start.
     */
    public VirusDetailPresenter(VirusDetailContract.View view, CardVirus card) {
        this.view = view;
        VirusDetailContract.View checkedView = com.google.common.base.Preconditions.checkNotNull(view);
        checkedView.onResult(this);
        service = new VirusRepository();
        virus = card;
        checkedView.setVirus(card);
        checkedView.start();
    }


    @Override
    public void onComplete() {
        // loadDetail runs first, then two independent requests go out; their callbacks can arrive
        // in either order.
        view.loadDetail();
        loadVirus();
        loadComments(true);
    }

    public void loadVirus() {
        service.loadVirusDetail(virus.getVirus().getVid(), new Callback<BaseResult<GraphList<Virus>>>() {
            @Override
            public void onResponse(Call<BaseResult<GraphList<Virus>>> call, Response<BaseResult<GraphList<Virus>>> response) {
                if (response.isSuccessful()) {
                    // Replacing the inner Virus means the speed user list and infected flag read
                    // below come from the fresh server copy.
                    virus.setVirus(response.body().getData().getObject());
                    virus.setUserinfo(response.body().getData().getObject().getUserinfo());
                    view.bindShareCard(virus);
                    view.bindVirus(virus);
                    // Nulls are stripped after bindShareCard and bindVirus have run, so only
                    // showUsers and later speedUp appends work on a list without nulls. The list
                    // is changed in place.
                    removeNullUsers(virus.getVirus().getSpeedUserList());
                    // showUsers is skipped for an empty list; speedUp calls it when the first user
                    // is added.
                    if (virus.getVirus().getSpeedUserList().size() > 0) {
                        view.showUsers(virus.getVirus().getSpeedUserList());
                    }
                    // The infected path is fetched only when the current user is not the card's
                    // owner and the server marks the virus infected; every other case goes to
                    // refreshHeader.
                    if (!MyApplication.getInstance().getUserInfo()
                            .equals(virus.getUserinfo()) && response.body().getData().getObject()
                            .isInfected()) {
                        loadInfectedUsers();
                    } else {
                        view.refreshHeader();
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseResult<GraphList<Virus>>> call, Throwable t) {

            }
        });
    }

    /**
     * Removes null entries in place through Iterator.remove, which avoids a
     * ConcurrentModificationException. The list must support remove. Example: [a, null, b] becomes
     * [a, b].
     */
    private void removeNullUsers(List<Userinfo> infos) {
        for (Iterator<Userinfo> iterator = infos.iterator(); iterator.hasNext(); ) {
            Userinfo userinfo = iterator.next();
            if (userinfo == null) {
                iterator.remove();
            }
        }
    }

    public void loadInfectedUsers() {
        // Sends the current user's id with the card's vid. On this branch refreshHeader is not
        // called; only showPathUsers runs, and only on HTTP success.
        service.loadVirusPath(MyApplication.getInstance().getUserInfo().getUser_id(), virus
                .getVirus().getVid(), new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                if (response.isSuccessful()) {
                    view.showPathUsers(response.body().getPath());

                }

            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {

            }
        });
    }


    @Override
    public void addComment(Comment comment) {
        // The card's vid is stamped on the comment here, so callers do not set it.
        comment.setVid(virus.getVirus().getVid());
        service.postComment(comment, new Callback<BaseResult<Comment>>() {
            @Override
            public void onResponse(Call<BaseResult<Comment>> call, Response<BaseResult<Comment>>
                    response) {
                // A refused comment (e.g. its card is deleted) comes without data: nothing to show.
                if (response.isSuccessful() && response.body().getHead().getCode() == 200) {

                    // The view receives the comment returned by the server, not the one passed in.
                    view.onCommentPosted(response.body().getData());

                }
            }

            @Override
            public void onFailure(Call<BaseResult<Comment>> call, Throwable t) {

            }
        });
    }


    @Override
    public void loadComments(final boolean first) {
        // Both guards return before any state changes, so a rejected call leaves the cursor and
        // flags untouched.
        if (loadingComments) {
            return;
        }


        // Once the end is reached only a first load goes on, and it opens paging again.
        if (noMoreComments && !first) {
            return;
        }

        // Set before the request goes out; both callbacks clear it.
        loadingComments = true;
        if(first){
            // A first load restarts from cursor 0 and reopens paging.
            lastCommentTime=0;
            noMoreComments = false;
        }
        service.loadVirusComments(virus.getVirus().getVid(), lastCommentTime, new Callback<BaseResult<List<Comment>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<Comment>>> call, Response<BaseResult<List<Comment>>> response) {
                // Cleared on any HTTP response; onFailure clears it separately.
                loadingComments = false;
                if (response.isSuccessful()) {

                    List<Comment> comments = response.body().getData();
                    // An empty first page returns without calling showComments and without marking
                    // the end, so later non-first loads still go out, starting from cursor 0.
                    if (comments == null || comments.size() == 0) {
                        if (!first) {
                            noMoreComments = true;
                        }

                        return;
                    }

                    view.showComments(comments, first);
                    // Example: a page whose last comment has createtime 800 makes the next
                    // non-first request send 800.
                    lastCommentTime = comments.get(comments.size() - 1).getCreatetime();

                }
            }

            @Override
            public void onFailure(Call<BaseResult<List<Comment>>> call, Throwable t) {
                loadingComments = false;
            }
        });


    }

    @Override
    public void deleteComment(final Comment data, final int position) {
        // Sends the current user's id with the comment id. Only HTTP success is checked here, not
        // the head code. The position passed in is handed back unchanged to onCommentDeleted.
        service.deleteComment(MyApplication.getInstance().getUserInfo().getUser_id(), data
                .getComment_id(), new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if (response.isSuccessful()) {

                    view.onCommentDeleted(position);
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }


    @Override
    public void deleteVirus() {
        service.deleteOwnVirus(virus.getVirus().getVid(), MyApplication.getInstance()
                .getUserInfo().getUser_id(), new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Needs both HTTP success and head code 200. After the message and onVirusDeleted,
                // a VirusDelete is posted on RxBus for other subscribers.
                if (response.isSuccessful() && response.body().getHead().getCode() == 200) {
                    view.showMessage("删除成功");

                    view.onVirusDeleted();
                    RxBus.getInstance().post(new VirusDelete());
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    @Override
    public void reportVirus() {
        //举报
        service.reportVirus(virus.getVirus().getVid(), new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if (response.isSuccessful() && response.body().getHead().getCode() == 200) {
                    view.showMessage("将尽快处理你的举报");

                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });

    }

    @Override
    public void speedUp() {
        //accelerate
        if (!virus.getVirus().isInfected()) {
            service.speedVirus(virus.getVirus().getVid(), new Callback<BaseResult<DetailSpeed>>() {
                @Override
                public void onResponse(Call<BaseResult<DetailSpeed>> call, Response<BaseResult<DetailSpeed>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getHead().getCode() == 200) {
                            // Local bump without refetching; example: a count of 4 becomes 5.
                            int speedCount = virus.getVirus().getSpeedCount();
                            virus.getVirus().setSpeedCount(speedCount + 1);
                            virus.getVirus().setAction("speed");

                            // A new Userinfo copies four fields of the current user (nickname,
                            // avatar URL, id and sex) for the speed user list.
                            Userinfo userinfo = new Userinfo();
                            userinfo.setNickname(MyApplication.getInstance().getUserInfo()
                                    .getNickname());
                            userinfo.setHeadimgurl(MyApplication.getInstance().getUserInfo()
                                    .getHeadimgurl());
                            userinfo.setUser_id(MyApplication.getInstance().getUserInfo()
                                    .getUser_id());
                            userinfo.setSex(MyApplication.getInstance().getUserInfo().getSex());
                            // showUsers is called only when this is the first entry; otherwise the
                            // user is appended and showUsers is not called again.
                            if (virus.getVirus().getSpeedUserList().size() == 0) {
                                virus.getVirus().getSpeedUserList().add(userinfo);
                                view.showUsers(virus.getVirus().getSpeedUserList());
                            } else {
                                virus.getVirus().getSpeedUserList().add(userinfo);
                            }
                            view.showSpeedSuccess();
                            speededUp = true;

                            DetailSpeed d = new DetailSpeed();
                            // The new balance from the response is posted on RxBus as a
                            // DetailSpeed for other subscribers.
                            d.setBalance(response.body().getData().getBalance());

                            RxBus.getInstance().post(d);

                        } else if (response.body().getHead().getCode() == 600) {
                            view.showPayPrompt();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResult<DetailSpeed>> call, Throwable t) {

                }
            });
        } else {
            // In this branch the response data is a Userinfo, and the posted balance is read from
            // it.
            service.speedCard(virus.getVirus().getVid(), new Callback<BaseResult<Userinfo>>() {
                @Override
                public void onResponse(Call<BaseResult<Userinfo>> call, Response<BaseResult<Userinfo>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getHead().getCode() == 200) {
                            int speedCount = virus.getVirus().getSpeedCount();
                            virus.getVirus().setSpeedCount(speedCount + 1);
                            virus.getVirus().setAction("speed");

                            Userinfo userinfo = new Userinfo();
                            userinfo.setNickname(MyApplication.getInstance().getUserInfo()
                                    .getNickname());
                            userinfo.setHeadimgurl(MyApplication.getInstance().getUserInfo
                                    ().getHeadimgurl());
                            userinfo.setUser_id(MyApplication.getInstance().getUserInfo()
                                    .getUser_id());
                            userinfo.setSex(MyApplication.getInstance().getUserInfo().getSex());
                            if (virus.getVirus().getSpeedUserList().size() == 0) {
                                virus.getVirus().getSpeedUserList().add(userinfo);
                                view.showUsers(virus.getVirus().getSpeedUserList());
                            } else {
                                virus.getVirus().getSpeedUserList().add(userinfo);
                            }
                            view.showSpeedSuccess();
                            speededUp = true;
                            DetailSpeed d = new DetailSpeed();
                            d.setBalance(response.body().getData().getBalance());

                            RxBus.getInstance().post(d);
                        } else if (response.body().getHead().getCode() == 600) {
                            view.showPayPrompt();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResult<Userinfo>> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public boolean hasSpedUp() {
        // True only after a speed-up succeeded in this presenter's lifetime.
        return speededUp;

    }

    @Override
    public boolean allCommentsLoaded() {
        // Returns the end flag, which only a non-first empty page sets and a first load clears.
        return noMoreComments;
    }


}
