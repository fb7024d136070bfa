/*
 * Pairs the view and presenter interfaces of the virus detail screen. View callbacks receive
 * results such as loaded comments and deletion outcomes, while the Presenter exposes the actions
 * the screen can trigger.
 */
package com.midevo.paperplane.virus_detail;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.Userinfo;

import java.util.List;

public class VirusDetailContract {

    interface View extends ResultCallback<Presenter> {
        void setVirus(CardVirus data);
        void start();
        void onVirusDeleted();
        void showSpeedSuccess();
        void onCommentDeleted(int position);
        void loadDetail();//载入详情
        void showMessage(String message);
        void refresh();
        void onBackClick();
        void bindShareCard(CardVirus data);
        void bindVirus(CardVirus data);
        void refreshHeader();
        void showVirusCard(CardVirus data);
        void showPathUsers(List<Userinfo> pathUsers);
        void onCommentPosted(Comment data);
        void showUsers(List<Userinfo> data);
        /**
         * first marks the initial page of comments and mirrors the flag of loadComments.
         */
        void showComments(List<Comment> data, boolean first);
        void showPayPrompt();
        void update();

    }

    /**
     * Declares the presenter calls that Presenter adds on top of BasePresenter.
     */
    interface Presenter extends BasePresenter {
        /**
         * Paired with showComments, which receives the same first flag.
         */
        void loadComments(boolean first);


        void addComment(Comment data);

        /**
         * Takes both the comment and its list position, the same kind of value that
         * onCommentDeleted reports.
         */
        void deleteComment(Comment data, int position);

        boolean hasSpedUp();

        boolean allCommentsLoaded();

        void reportVirus();

        void speedUp();

        void deleteVirus();
    }
}
