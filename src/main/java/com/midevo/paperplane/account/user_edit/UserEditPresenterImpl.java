/*
 * Carries out profile edits for the edit view. Nickname changes and successful avatar uploads both
 * end in updateUserInfo, which sends a full Userinfo to the repository. On a 200 head code it
 * writes the changed field into the application's cached user, saves it, posts a Userinfo event on
 * RxBus and tells the view. The avatar path first fetches an upload token and uploads the file to
 * Qiniu, then builds the new URL from the returned key. Unbinding WeChat instead edits the cached
 * identities and posts an AccountProvider event.
 */
package com.midevo.paperplane.account.user_edit;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.api.UserRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroCallback.WeiXinUserinfo;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.AccountProvider;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.network.Url;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserEditPresenterImpl implements UserEditContract.UserEditPresenter{

    /**
     * Receives every result; it is set once in the constructor and not replaced in this class.
     */
    private UserEditContract.UserEditView view;

    /**
     * Repository whose modifyUser observable performs the profile update request.
     */
    private UserRepository updater;

    public UserEditPresenterImpl(UserEditContract.UserEditView view) {
        this.view = view;
        updater = new UserRepository();
    }

    /**
     * The update sends a whole Userinfo, so the current avatar URL and sex are copied from the
     * cached user to keep them unchanged; mode 0 tells updateUserInfo to store only the nickname
     * afterwards.
     */
    @Override
    public void saveNickname(String nickname) {
        Userinfo info = new Userinfo();
        info.setHeadimgurl(MyApplication.getInstance().getUserInfo()
                .getHeadimgurl());
        info.setNickname(nickname);
        info.setSex(MyApplication.getInstance()
                .getUserInfo().getSex());
        updateUserInfo(info, 0);
    }


    /**
     * Two network steps run in order: the token request must succeed before the upload starts,
     * because the response's data is the token passed to UploadManager.put.
     */
    @Override
    public void uploadAvatar(final String filePath) {
        RetroHelper.getToken().token("DDK")
                .enqueue(new Callback<BaseResult<String>>() {
                    @Override
                    public void onResponse(
                            Call<BaseResult<String>> call, Response<BaseResult<String>> response) {

                        if (response.isSuccessful()) {

                            File f = new File(filePath);

                            // A random UUID prefix keeps keys distinct: a file named avatar.jpg is
                            // stored under the UUID string followed by avatar.jpg.
                            String fileName = UUID.randomUUID()
                                    .toString() + f.getName();

                            UploadManager upLoadManager = new UploadManager();
                            upLoadManager.put(f, fileName,
                                    response.body().getData(), new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key,
                                                      ResponseInfo responseInfo,
                                                      JSONObject responseJson) {
                                            if (responseInfo.isOK()) {
                                                Userinfo info = new Userinfo();
                                                // The stored avatar URL is Url.files with the upload
                                                // key appended; nickname and sex are copied from the
                                                // cached user, and mode 1 stores only the avatar.
                                                info.setHeadimgurl(Url.files
                                                        + key);
                                                info.setNickname(MyApplication.getInstance()
                                                        .getUserInfo().getNickname());
                                                info.setSex(MyApplication.getInstance()
                                                        .getUserInfo().getSex());
                                                updateUserInfo(info, 1);
                                            }
                                        }
                                    }, null);

                        }

                    }

                    @Override
                    public void onFailure(
                            Call<BaseResult<String>> call, Throwable t) {


                    }
                });
    }

    /**
     * The request body is a fresh WeiXinUserinfo with no fields set here; only a successful
     * response with head code 200 changes local state.
     */
    @Override
    public void unbindWechat() {
        RetroHelper.createVirus().unbindWechat(new WeiXinUserinfo())
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(
                            Call<BaseResult> call, Response<BaseResult> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getHead().getCode() == 200) {
                                // Removal goes through the iterator because removing from a
                                // standard Java list while looping over it any other way fails
                                // with ConcurrentModificationException; every provider equal to
                                // weChat is dropped, not just the first.
                                Iterator it = MyApplication.getInstance()
                                        .getUserInfo().getIdentities().iterator();
                                while (it.hasNext()) {
                                    AccountProvider accountProvider = (AccountProvider) it.next();

                                    if (accountProvider.getProvider()
                                            .equals("weChat")) {
                                        it.remove();
                                    }
                                }
                                MyApplication.getInstance().saveLastUser(MyApplication.getInstance()
                                        .getUserInfo());
                                // An empty AccountProvider is posted so RxBus subscribers react to
                                // the identity change; the event carries no data.
                                AccountProvider provider = new AccountProvider();
                                RxBus.getInstance().post(provider);
                            } else {
                                view.showError(response.body().getHead().getMsg());
                            }
                        }


                    }

                    @Override
                    public void onFailure(
                            Call<BaseResult> call, Throwable t) {
                        view.showError("解绑失败");
                    }
                });
    }


    /**
     * mode 0 writes back the nickname and any other value writes back the avatar URL; the other
     * fields in info are sent to the server but not copied into the cached user.
     */
    private void updateUserInfo(final Userinfo info, final int mode) {
        Subscriber s = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(Object o) {
                handleResult((BaseResult) o);
            }

            public void handleResult(BaseResult result) {
                if (result.getHead().getCode() == 200) {
                    if (mode == 0) {
                        MyApplication.getInstance()
                                .getUserInfo().setNickname(info.getNickname());
                    } else {
                        MyApplication.getInstance()
                                .getUserInfo().setHeadimgurl(info.getHeadimgurl());
                    }
                    MyApplication.getInstance().saveLastUser(MyApplication.getInstance()
                            .getUserInfo());
                    Userinfo in = new Userinfo();
                    RxBus.getInstance().post(in);
                    view.onProfileUpdated();
                }
            }
        };
        // observeOn moves onNext to the Android main thread, so the view callback in handleResult
        // runs on the UI thread.
        updater.modifyUser(info).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
    }

    /**
     * Called through BasePresenter; it only asks the view to set up its widgets.
     */
    @Override
    public void onComplete() {
        view.initViews();
    }
}
