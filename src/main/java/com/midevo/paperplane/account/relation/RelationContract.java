package com.midevo.paperplane.account.relation;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.graphQL.Follow;

import java.util.List;

/**
 * View side of the relation list. In showFollows, first means replace the list and false means
 * append.
 */
public class RelationContract {
    interface RelationView extends ResultCallback<RelationPresenter> {
        void showEmptyHint();

        void showError(String msg);

        void showFollows(List<Follow> follows, boolean first);

        void setRefreshing(boolean refreshing);

        void showEndOfList();
    }

    interface RelationPresenter extends BasePresenter {

    }
}
