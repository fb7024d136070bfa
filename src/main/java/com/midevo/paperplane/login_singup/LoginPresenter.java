/*
 * Runs the last sign-up step and the profile edit against UserRepository, reporting progress and
 * results to the view. Each operation first shows a loading message. If a new avatar is involved,
 * it is uploaded first, and the server call only runs once the upload succeeds. Reply callbacks
 * are moved to the main thread with observeOn, so the view is only touched there. The one piece of
 * shared state is loggedIn, which a successful sign-up sets and nothing resets.
 */
package com.midevo.paperplane.login_singup;

import com.google.common.base.Preconditions;
import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.api.UserRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.Url;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Last sign-up step: uploads the avatar, registers the user, then sends the invite code. In mode 1
 * it saves the edited profile of a user who is already logged in.
 */
public class LoginPresenter implements LoginContract.SignUpInfoPresenter {

    private LoginContract.SignUpInfoView view;
    private UserRepository repository;
    /**
     * Stays false until a signUp reply with code 200 or 300 arrives.
     */
    private boolean loggedIn = false;

    public LoginPresenter(LoginContract.SignUpInfoView view) {
        this.view = Preconditions.checkNotNull(view);
        repository = new UserRepository();
    }

    @Override
    public void onComplete() {
        view.initView();
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void registerWithAvatar(final Userinfo userinfo, String avatarPath) {
        view.showLoading("正在注册");
        // If the avatar upload fails, signUp is never sent, so the server never gets a user
        // without a picture URL.
        uploadAvatar(avatarPath, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (!info.isOK()) {
                    view.showError("头像上传失败");
                    return;
                }
                // key is the random name uploadAvatar chose, for example a UUID followed by
                // "me.jpg", so the stored URL is Url.files with that name appended.
                userinfo.setHeadimgurl(Url.files + key);
                // Without observeOn, the Subscriber would run on whatever thread delivered the
                // reply and could not safely touch the view.
                repository.signUp(userinfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Login>() {
                            // The single onNext carries the whole result, so completion needs no
                            // action.
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                view.showError("注册失败");
                            }

                            @Override
                            public void onNext(Login login) {
                                // Both 200 and 300 count as a successful login. Any other code
                                // shows the server's own msg.
                                if (login.getHead().getCode() == 200 || login.getHead().getCode() == 300) {
                                    loggedIn = true;
                                    view.onLoginSuccess(login);
                                } else {
                                    view.showError(login.getHead().getMsg());
                                }
                            }
                        });
            }
        });
    }

    /**
     * A null login tells the view that nothing is left to do but go on.
     */
    @Override
    public void submitInviteCode(String inviteCode) {
        view.showLoading("正在提交邀请码");
        repository.verifyCode(inviteCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("网络连接失败");
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // Only code 200 is success; onLoginSuccess(null) then lets the view move
                        // on.
                        if (baseResult.getHead().getCode() == 200) {
                            view.onLoginSuccess(null);
                        } else {
                            view.showError(baseResult.getHead().getMsg());
                        }
                    }
                });
    }

    @Override
    public void updateUserInfo(final Userinfo edited, final Userinfo original) {
        view.showLoading("正在保存");
        // headimgurl holds either a URL the server already has or a path picked on the device.
        // Only a path to an existing file is uploaded. A null value or an http URL fails isFile
        // and is saved as it is.
        if (edited.getHeadimgurl() == null || !new File(edited.getHeadimgurl()).isFile()) {
            saveUser(edited, original);
            return;
        }
        uploadAvatar(edited.getHeadimgurl(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // Replaces the local path with the stored URL, so the server never receives a
                    // device path.
                    edited.setHeadimgurl(Url.files + key);
                    saveUser(edited, original);
                } else {
                    view.showError("头像上传失败");
                }
            }
        });
    }

    /**
     * Only after a 200 reply does it copy nickname, headimgurl and sex from edited into original
     * and persist original. A failed save leaves original untouched. Other edited fields are not
     * copied.
     */
    private void saveUser(final Userinfo edited, final Userinfo original) {
        repository.modifyUser(edited)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("保存失败");
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        if (baseResult.getHead().getCode() == 200) {
                            original.setNickname(edited.getNickname());
                            original.setHeadimgurl(edited.getHeadimgurl());
                            original.setSex(edited.getSex());
                            MyApplication.getInstance().saveLastUser(original);
                            view.onSuccess();
                        } else {
                            view.showError(baseResult.getHead().getMsg());
                        }
                    }
                });
    }

    /**
     * Fetches an upload token, then puts the file under a random key, as UserEditPresenterImpl
     * does for avatars.
     */
    private void uploadAvatar(final String filePath, final UpCompletionHandler handler) {
        RetroHelper.getToken().token("DDK").enqueue(new Callback<BaseResult<String>>() {
            @Override
            public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                // The && short-circuit keeps body() from being read when the HTTP status failed.
                if (response.isSuccessful() && response.body().getHead().getCode() == 200) {
                    File f = new File(filePath);
                    // A random UUID prefix keeps two uploads of files with the same name from
                    // overwriting each other.
                    new UploadManager().put(f, UUID.randomUUID().toString() + f.getName(),
                            response.body().getData(), handler, null);
                } else {
                    // On this path the handler is never called, so the caller's next step does not
                    // run.
                    view.showError("头像上传失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                view.showError("网络连接失败");
            }
        });
    }
}
