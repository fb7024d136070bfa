package com.midevo.paperplane.account.message;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.model.Message;

import java.util.List;

/**
 * Pairs the message screen's view and presenter so each side codes only against these interfaces.
 */
public class MessageContract {

    interface MessageView extends ResultCallback<MessagePresenter> {
        /**
         * The presenter passes its refresh flag here, so true marks a page loaded from the current
         * time.
         */
        void showMessages(List<Message> messages, boolean refresh);

        void initCommentBox();

        void hideLoading();

        void onLoadStarted(boolean refresh);

        void showEmpty();

        /**
         * A page failed to load: the user is told, and the footer claims no end of the list.
         */
        void showError();

        void onCommentSent();
    }

    interface MessagePresenter extends BasePresenter {

    }
}
