package com.midevo.paperplane.cardvirus.comment;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.api.VirusRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.model.Comment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comments of one card (targetId is its vid), ten a page by creation time, and posting and
 * deleting the user's own, through VirusRepository's comment calls.
 */
public class CommentPresenter {

    private final CommentContract.CommentView view;
    private final String targetId;
    private final VirusRepository repository = new VirusRepository();
    private long lastCommentTime = 0;
    private boolean loading = false;
    private boolean allLoaded = false;

    public CommentPresenter(CommentContract.CommentView view, String targetId) {
        this.view = view;
        this.targetId = targetId;
    }

    public void start() {
        view.onInputReady();
        loadComments(true);
    }

    /** A refresh starts from the first page; otherwise the next page, until a short one ends the list. */
    public void loadComments(final boolean refresh) {
        if (loading || (!refresh && allLoaded)) {
            return;
        }
        loading = true;
        view.onStateChanged(CommentContract.CommentState.LOADING);
        repository.loadVirusComments(targetId, refresh ? 0 : lastCommentTime, new Callback<BaseResult<List<Comment>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<Comment>>> call, Response<BaseResult<List<Comment>>> response) {
                loading = false;
                view.onStateChanged(CommentContract.CommentState.IDLE);
                if (response.isSuccessful() && response.body().getData() != null) {
                    List<Comment> comments = response.body().getData();
                    allLoaded = comments.size() < 10;
                    if (refresh && comments.isEmpty()) {
                        view.showEmpty();
                    }
                    if (!comments.isEmpty()) {
                        lastCommentTime = comments.get(comments.size() - 1).getCreatetime();
                    }
                    if (refresh || !comments.isEmpty()) {
                        view.onCommentsLoaded(comments, refresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResult<List<Comment>>> call, Throwable t) {
                loading = false;
                view.onStateChanged(CommentContract.CommentState.IDLE);
            }
        });
    }

    /**
     * True once every comment is loaded: a posted comment (the newest) then goes to the list's
     * end; before that a later page brings it.
     */
    public boolean allCommentsLoaded() {
        return allLoaded;
    }

    /** The comment as the input box built it (sender, the one replied to, text). */
    public void postComment(Comment comment) {
        comment.setVid(targetId);
        repository.postComment(comment, new Callback<BaseResult<Comment>>() {
            @Override
            public void onResponse(Call<BaseResult<Comment>> call, Response<BaseResult<Comment>> response) {
                if (response.isSuccessful() && response.body().getHead().getCode() == 200) {
                    view.onCommentPosted(response.body().getData());
                } else {
                    view.onPostError(response.isSuccessful() ? response.body().getHead().getMsg() : "提交失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResult<Comment>> call, Throwable t) {
                view.onPostError("提交失败");
            }
        });
    }

    /** Deletes the user's own comment, shown at position. */
    public void deleteComment(Comment comment, final int position) {
        repository.deleteComment(MyApplication.getInstance().getUserInfo().getUser_id(), comment.getComment_id(),
                new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        if (response.isSuccessful() && response.body().getHead().getCode() == 200) {
                            view.onCommentDeleted(position);
                        } else {
                            view.onPostError(response.isSuccessful() ? response.body().getHead().getMsg() : "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        view.onPostError("删除失败");
                    }
                });
    }
}
