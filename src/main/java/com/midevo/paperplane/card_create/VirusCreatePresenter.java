/*
 * Publishes a post made of text and an optional picture, and reports progress to a CreateView.
 * publish checks the content and shows loading. For a picture, it first fetches an upload token,
 * uploads the file to Qiniu storage and builds the stored file URL. publishVirus then sends the
 * post, fires a thumb-up for the new post, signals success and broadcasts the ThumbCard on RxBus;
 * any failed network step calls onPublishFailure. setActivityId must be called before publish for
 * the post to carry an activity id.
 */
package com.midevo.paperplane.card_create;

import android.text.TextUtils;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroCallback.BaseCallback;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.ThumbCard;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.network.Url;
import com.google.common.base.Preconditions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VirusCreatePresenter implements CreateContract.CreatePresenter {

    /**
     * Set once in the constructor; every outcome of publish is reported here.
     */
    private CreateContract.CreateView view;
    /**
     * Null until setActivityId is called; publishVirus copies it into each post.
     */
    private String activityId;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public VirusCreatePresenter(CreateContract.CreateView view) {
        this.view = view;
        // Checks the view after assigning it, then hands this presenter back through onResult; a
        // null view throws NullPointerException.
        Preconditions.checkNotNull(view).onResult(this);
    }

    public void publish(final String picPath, final String content, final String imageFormat) {
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(picPath)) {
            view.showEmptyContentError();
        } else {
            view.showLoading();
            // Text-only posts skip the upload and go straight to publishVirus with the empty path.
            if (TextUtils.isEmpty(picPath)) {
                publishVirus(picPath, content, imageFormat);
            } else {
                final File file = new File(picPath);
                // The UUID prefix keeps storage keys unique when two files share a name, e.g. a
                // random UUID string followed by IMG_1.jpg.
                final String key = UUID.randomUUID().toString() + file.getName();
                // The token request is asynchronous, and the upload starts only once a token
                // arrives.
                RetroHelper.getToken().token("DDK").enqueue(new Callback<BaseResult<String>>() {
                    @Override
                    public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                        if (response.isSuccessful()) {
                            UploadManager uploadManager = new UploadManager();
                            // The response body's data is the upload token; the last argument
                            // passes no upload options.
                            uploadManager.put(file, key, response.body().getData(), new UpCompletionHandler() {
                                @Override
                                public void complete(String uploadedKey, ResponseInfo info, JSONObject jsonObject) {
                                    if (info.isOK()) {
                                        // The post refers to the stored file by Url.files followed
                                        // by the key the upload returned.
                                        String url = Url.files + uploadedKey;
                                        publishVirus(url, content, imageFormat);
                                    } else {
                                        view.onPublishFailure();
                                    }
                                }
                            }, null);
                        } else {
                            view.onPublishFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                        view.onPublishFailure();
                    }
                });

            }
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * An empty path makes a text post; otherwise the post has type img and carries the URL with
     * any format query appended.
     */
    private void publishVirus(String picPath, String content,String format) {
        Virus virus = new Virus();
        virus.setContent(content);
        if (TextUtils.isEmpty(picPath)) {
            virus.setType("text");
        } else {
            virus.setType("img");
            picPath = appendImageFormat(picPath, format);
            virus.setUrl(picPath);
        }
        double[] location = null;
        // Location is sent only when it exists and both coordinates are non-zero; e.g. {0, 31.2}
        // sends null.
        if (MyApplication.getInstance().getUserInfo().getXylocation() != null &&
                MyApplication.getInstance().getUserInfo().getXylocation()[0] != 0 &&
                MyApplication.getInstance().getUserInfo().getXylocation()[1] != 0) {
            location = MyApplication.getInstance().getUserInfo().getXylocation();
        }
        virus.setActivity_id(activityId);
        virus.setLocation(location);
        virus.setUserid(MyApplication.getInstance().getUserInfo().getUser_id());
        // An effectively final copy lets the callback read the value, since location is reassigned
        // above.
        final double[] finalLocation = location;
        RetroHelper.virusCreateApi().createVirus(virus).enqueue(new Callback<BaseResult<CardVirus>>() {
            @Override
            public void onResponse(Call<BaseResult<CardVirus>> call, Response<BaseResult<CardVirus>> response) {
                if (response.isSuccessful()) {
                    RetroHelper.VirusModule virusModule = RetroHelper.createVirus();
                    ThumbCard thumbCard = new ThumbCard();
                    // The new post's vid comes from the create response and identifies the post
                    // for the thumb-up.
                    thumbCard.setVid(response.body().getData().getVirus().getVid());
                    thumbCard.setUserid(MyApplication.getInstance().getUserInfo().getUser_id());
                    thumbCard.setSpeed(false);
                    thumbCard.setLocation(finalLocation);
                    // The thumb-up ignores both outcomes, and success is reported without waiting
                    // for it.
                    virusModule.thumbUpCard(thumbCard).enqueue(new Callback<BaseCallback>() {
                        @Override
                        public void onResponse(Call<BaseCallback> call, Response<BaseCallback> response) {

                        }

                        @Override
                        public void onFailure(Call<BaseCallback> call, Throwable t) {

                        }
                    });
                    view.onPublishSuccess();
                    // Broadcasts the ThumbCard to RxBus subscribers after the view has been told.
                    RxBus.getInstance().post(thumbCard);
                } else {
                    view.onPublishFailure();
                }
            }

            @Override
            public void onFailure(Call<BaseResult<CardVirus>> call, Throwable t) {
                view.onPublishFailure();
            }
        });
    }

    private String appendImageFormat(String picPath, String format) {
        // Comparisons are case-sensitive; "gif" and unlisted formats keep the URL, while "png"
        // gets a query asking for jpg, e.g. key.png becomes key.png?imageView2/0/format/jpg.
        if (format.equals("gif")) {
            return picPath;
        } else if (format.equals("png")) {
            picPath += "?imageView2/0/format/jpg";
            return picPath;
        } else {
            return picPath;
        }
    }
}
