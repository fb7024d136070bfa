/*
 * Declares the profile screen's view, which shows a user and its follow state, and a presenter
 * that toggles following.
 */
package com.midevo.paperplane.account.person;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.model.Userinfo;

public class PersonalSpaceContract {

    interface PersonalSpaceView extends ResultCallback {
        void showUser(Userinfo userinfo);

        void setFollowed(boolean followed);
    }

    interface PersonalSpacePresenter extends BasePresenter {
        void toggleFollow(Userinfo userinfo);
    }
}
