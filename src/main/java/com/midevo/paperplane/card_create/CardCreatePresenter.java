/*
 * Publishes a card. It fetches one upload token, uploads the chosen files one at a time to Qiniu
 * storage, then creates the card with the resulting URLs and at once spreads it for its author.
 * Control runs from publish or publishImages to upload, then to uploadNext, which calls itself
 * from each upload callback, and finally to createVirus. The urls list passed along that chain
 * both collects results and marks which file comes next. type must be set, through setType or
 * publishImages, before publishing, because createVirus copies it into the card.
 */
package com.midevo.paperplane.card_create;

import android.text.TextUtils;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroCallback.BaseCallback;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.QiNiuInfo;
import com.midevo.paperplane.network.model.ThumbCard;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.network.Url;
import com.google.common.base.Preconditions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Publishes a picture, several pictures or a video: the files are uploaded one after another with
 * one upload token, then the card is created with their URLs (in media_info for a video or several
 * pictures). The author spreads it at once, as VirusCreatePresenter does, and the view then builds
 * its share picture.
 */
public class CardCreatePresenter implements CardCreateContract.CardCreateItem {

    private CardCreateContract.CardCreateView view;
    /**
     * Copied into the card. createVirus compares it with "video" to decide whether media_info is
     * filled.
     */
    private String type;

    public CardCreatePresenter(CardCreateContract.CardCreateView view) {
        this.view = view;
        // checkNotNull throws NullPointerException for a null view. Otherwise the view receives
        // this presenter before any publish call.
        Preconditions.checkNotNull(view).onDataLoaded(this);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Where the media came from, camera or album: the card create call has no field for it. */
    public void setSource(String source) {
    }

    /** The editor already puts the topic's "#topic#" in the text. */
    public void setTopic(String topic) {
    }

    /** One picture (type img) or one video (type video). */
    public void publish(String path, String content) {
        // A null or empty path leaves the list empty, which upload turns into showEmptyError.
        List<String> files = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            files.add(path);
        }
        upload(files, content);
    }

    public void publishImages(List<String> paths, String content) {
        // Several pictures always publish as type img, whatever was set before.
        type = "img";
        upload(paths, content);
    }

    private void upload(final List<String> paths, final String content) {
        // Without this guard, createVirus would read urls.get(0) on an empty list.
        if (paths.isEmpty()) {
            view.showEmptyError();
            return;
        }
        view.showProgress();
        // The bar's maximum is the file count, and each successful upload adds one: three pictures
        // go 0, 1, 2, 3.
        view.setProgressMax(paths.size());
        RetroHelper.getToken().token("DDK").enqueue(new Callback<BaseResult<String>>() {
            @Override
            public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (response.isSuccessful()) {
                    // Starts the chain with an empty url list. The one token in the response data
                    // is reused for every file.
                    uploadNext(paths, new ArrayList<String>(), response.body().getData(), content);
                } else {
                    view.onPublishFailed();
                }
            }

            @Override
            public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                view.onPublishFailed();
            }
        });
    }

    /** Uploads the first file not yet in urls, and creates the card once all are. */
    private void uploadNext(final List<String> paths, final List<String> urls, final String token, final String content) {
        // urls.size() is both the number of files done and the index of the next path. With paths
        // [a, b]: urls [] uploads a, urls [u1] uploads b, and urls [u1, u2] creates the card.
        if (urls.size() == paths.size()) {
            createVirus(urls, content);
            return;
        }
        File file = new File(paths.get(urls.size()));
        // The key is a random UUID prefixed to the file name, so two files with the same name
        // still get distinct keys.
        new UploadManager().put(file, UUID.randomUUID().toString() + file.getName(), token, new UpCompletionHandler() {
            @Override
            public void complete(String uploadedKey, ResponseInfo info, JSONObject jsonObject) {
                if (info.isOK()) {
                    // The stored URL is the files base plus the key the upload callback reports.
                    urls.add(Url.files + uploadedKey);
                    view.incrementProgress(1);
                    uploadNext(paths, urls, token, content);
                } else {
                    // One failed upload stops the chain. Files already uploaded stay stored, and
                    // nothing is retried.
                    view.onPublishFailed();
                }
            }
        }, null);
    }

    private void createVirus(List<String> urls, String content) {
        Virus virus = new Virus();
        virus.setContent(content);
        virus.setType(type);
        // url is always the first file. media_info repeats every URL when there are several files
        // or the card is a video: one video gets url u1 and media_info [u1].
        virus.setUrl(urls.get(0));
        if (urls.size() > 1 || "video".equals(type)) {
            List<QiNiuInfo> media = new ArrayList<>();
            for (String url : urls) {
                QiNiuInfo info = new QiNiuInfo();
                info.setUrl(url);
                media.add(info);
            }
            virus.setMedia_info(media);
        }
        final double[] location = MyApplication.getInstance().getUserInfo().getXylocation();
        // A location with either coordinate exactly 0 counts as unknown and is sent as null, both
        // in the card and in the thumb request below.
        final boolean located = location != null && location[0] != 0 && location[1] != 0;
        virus.setLocation(located ? location : null);
        virus.setUserid(MyApplication.getInstance().getUserInfo().getUser_id());
        RetroHelper.virusCreateApi().createVirus(virus).enqueue(new Callback<BaseResult<CardVirus>>() {
            @Override
            public void onResponse(Call<BaseResult<CardVirus>> call, Response<BaseResult<CardVirus>> response) {
                if (!response.isSuccessful()) {
                    view.onPublishFailed();
                    return;
                }
                // An HTTP success whose head code is not 200 is a server rejection, and its
                // message goes to the view.
                if (response.body().getHead().getCode() != 200) {
                    view.onPublishError(response.body().getHead().getMsg());
                    return;
                }
                Virus created = response.body().getData().getVirus();
                ThumbCard thumbCard = new ThumbCard();
                thumbCard.setVid(created.getVid());
                thumbCard.setUserid(MyApplication.getInstance().getUserInfo().getUser_id());
                thumbCard.setSpeed(false);
                thumbCard.setLocation(located ? location : null);
                // Spreads the new card for its author without a speed-up. The result is ignored,
                // and success is reported without waiting for it.
                RetroHelper.createVirus().thumbUpCard(thumbCard).enqueue(new Callback<BaseCallback>() {
                    @Override
                    public void onResponse(Call<BaseCallback> call, Response<BaseCallback> response) {

                    }

                    @Override
                    public void onFailure(Call<BaseCallback> call, Throwable t) {

                    }
                });
                view.onPublishSuccess();
                // The ThumbCard goes out on RxBus to any subscriber, just as a spread made
                // elsewhere would.
                RxBus.getInstance().post(thumbCard);
                // The view builds the share picture from the card the server returned, not from
                // the request, so it carries the new vid.
                view.generateShareImage(created);
                view.onQrCodeCreated(created.getVid());
            }

            @Override
            public void onFailure(Call<BaseResult<CardVirus>> call, Throwable t) {
                view.onPublishFailed();
            }
        });
    }
}
