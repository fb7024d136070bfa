package com.midevo.paperplane.account.user_edit;

import com.midevo.paperplane.Callback2;
import com.midevo.paperplane.ResultCallback;

/**
 * Groups the view and presenter interfaces of the user-edit screen.
 */
public class UserEditContract {
    interface UserEditView extends ResultCallback<UserEditPresenter> {
        void initViews();

        void showError(String msg);

        void onProfileUpdated();
    }

    interface UserEditPresenter extends Callback2 {

        void saveNickname(String nickname);

        void uploadAvatar(String uri);

        void unbindWechat();
    }

}
