package com.midevo.paperplane.tag_search;

import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.model.Virus;

import java.util.List;

public class TagSearchContract {

    /**
     * Searches the server's tags by keyword, a page at a time.
     */
    interface Presenter {

        /** refresh starts a new search of keyword; otherwise the next page of the last one. */
        void search(boolean refresh, String keyword);
    }

    /**
     * The tag search screen, as the presenter drives it.
     */
    interface View extends ResultCallback<TagSearchContract.Presenter> {

        void showVirus(Virus virus, int position);

        /** The search found no tag. */
        void showEmptyState();

        /** Found tags: replace puts them in place of the list, else they are appended. */
        void showSearchResults(List<String> tags, boolean replace);

        /** No more pages: the list ends here. */
        void showListEnd();

        /** false: more pages may follow. */
        void setLoadingMore(boolean loading);

        void showToast(String text);

        /** The tags searched for before, oldest first. */
        void replaceTags(List<String> tags);
    }
}
