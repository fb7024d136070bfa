/*
 * Declares the profile-edit view/presenter pair: the presenter takes nickname, avatar and
 * WeChat-unbind requests, and answers through the view's showError and onProfileUpdated callbacks.
 */
package com.midevo.paperplane.account.user_edit;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;

public class UserEditContract {
    interface UserEditView extends ResultCallback<UserEditPresenter> {
        void initViews();

        void showError(String msg);

        void onProfileUpdated();
    }

    interface UserEditPresenter extends BasePresenter {

        void saveNickname(String nickname);

        void uploadAvatar(String uri);

        void unbindWechat();
    }

}
