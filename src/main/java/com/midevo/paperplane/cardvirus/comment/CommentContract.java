package com.midevo.paperplane.cardvirus.comment;

import com.midevo.paperplane.network.model.Comment;

import java.util.List;

/**
 * The comment screen's view (CommentFragment) as CommentPresenter drives it.
 */
public class CommentContract {

    interface CommentView {
        /** The input can be set up: the screen's views exist. */
        void onInputReady();

        void onCommentPosted(Comment comment);

        void onCommentsLoaded(List<Comment> comments, boolean isRefresh);

        void onCommentDeleted(int position);

        void onPostError(String msg);

        /** The card has no comments yet. */
        void showEmpty();

        void onStateChanged(CommentState state);
    }

    /** Whether a page of comments is on its way. */
    enum CommentState {
        LOADING, IDLE
    }
}
