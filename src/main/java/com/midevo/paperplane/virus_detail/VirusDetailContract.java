package com.midevo.paperplane.virus_detail;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.Userinfo;

import java.util.List;

/**
 * Holds the presenter and view interfaces of the detail screen.
 */
public class VirusDetailContract {

    /**
     * The nested interfaces have no modifier, so they are package-private and can be implemented
     * only inside this package.
     */
    interface View extends ResultCallback<VirusDetailView> {
        void setVirus(CardVirus data);
        void start();
        void onShareClick();
        void showSpeedSuccess();
        void loadPage(int page);
        void loadDetail();//载入详情
        void sendPost(String content);
        void refresh();
        void onBackClick();
        void shareVirus(CardVirus data);
        void bindVirus(CardVirus data);
        void onActionClick2();
        void showVirusCard(CardVirus data);
        void showLikers(List<Userinfo> likeList);
        void postComment(Comment data);
        void showUsers(List<Userinfo> data);
        void showComments(List<Comment> data, boolean hasMore);
        void release();
        void update();

    }

    /**
     * Declares the view calls that VirusDetailView adds on top of BasePresenter.
     */
    interface VirusDetailView extends BasePresenter {
        void setRefreshing(boolean refreshing);


        void addComment(Comment data);

        void updateComment(Comment data, int firstVisiblePosition);

        boolean isLiked();

        boolean isSending();

        void showLoading();

        void hideLoading();

        void showEmptyState();
    }
}
