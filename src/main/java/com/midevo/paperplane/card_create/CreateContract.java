/*
 * Pairs presenter and view interfaces for post creation; the presenter drives the view's
 * empty-content, loading, success and failure callbacks.
 */
package com.midevo.paperplane.card_create;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;

public class CreateContract {


    interface CreatePresenter extends BasePresenter {

    }

    interface CreateView extends ResultCallback<CreateContract.CreatePresenter> {

        void showEmptyContentError();

        void onPublishSuccess();

        void showLoading();

        void onPublishFailure();
    }
}
