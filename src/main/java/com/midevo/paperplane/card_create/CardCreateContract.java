package com.midevo.paperplane.card_create;

import com.midevo.paperplane.network.model.Virus;

public class CardCreateContract {

    /**
     * Marker presenter type. The view receives it once through onDataLoaded.
     */
    interface CardCreateItem {

    }

    /**
     * Callbacks the presenter uses to drive the picture and video card editor; the picture grid
     * calls showPickDialog and openMultiPreview too.
     */
    interface CardCreateView {

        void onDataLoaded(CardCreateContract.CardCreateItem presenter);

        void showPickDialog();

        void onPreviewHidden();

        void showEmptyError();

        void showProgress();

        void setProgressMax(int max);

        void updateProgress(int progress);

        void incrementProgress(int step);

        void onPublishSuccess();

        void onPublishFailed();

        void onPublishError(String error);

        /** The card was created: its share picture goes to the share targets chosen. */
        void generateShareImage(Virus virus);

        /** ticket names the created card in its share link. */
        void onQrCodeCreated(String ticket);

        void onShareLinkReady(String url);

        void openMultiPreview(int position);
    }
}
