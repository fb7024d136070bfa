/*
 * Pairs the relation list screen with its presenter. The view callbacks cover page delivery, load
 * start, end of list, empty hint and follow success, while the presenter adds nothing beyond
 * BasePresenter.
 */
package com.midevo.paperplane.account.relation;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.graphQL.Follow;

import java.util.List;

public class RelationContract {
    interface RelationView extends ResultCallback<RelationPresenter> {
        void showEmptyHint();

        void onFollowed(String msg);

        void showFollows(List<Follow> follows, boolean first);

        void onLoadStarted(boolean refresh);

        void showEndOfList();
    }

    interface RelationPresenter extends BasePresenter {

    }
}
