/*
 * Pages through the server's tag search for the tag search screen. Each search call asks for
 * PAGE_SIZE tags, starting after the ones already loaded, and the size of the reply decides
 * whether more pages exist. loaded, reachedEnd and loading are shared between search and its
 * Retrofit callback. This makes a next-page request be skipped while one is already running, or
 * once the list has ended; a refresh is never skipped. The constructor registers the presenter
 * with the view and shows the stored history before any search runs.
 */
package com.midevo.paperplane.tag_search;

import android.text.TextUtils;

import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroHelper;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches tags at the server, PAGE_SIZE at a time. Before any search the view gets the tag
 * history (a comma-joined string) as its list.
 */
public class TagSearchPresenter implements TagSearchContract.Presenter {

    /**
     * A page shorter than this ends the list: replies of 10, 10 and 4 tags give loaded 24 and set
     * reachedEnd.
     */
    private static final int PAGE_SIZE = 10;

    private TagSearchContract.View view;
    /**
     * The offset of the next page, which is the number of tags received since the last refresh.
     */
    private int loaded = 0;
    private boolean reachedEnd = false;
    private boolean loading = false;

    /** searchType only changes what the view does with a picked tag. */
    public TagSearchPresenter(TagSearchContract.View view, int searchType, String history) {
        this.view = view;
        // checkNotNull runs after the assignment but before anything uses the view; onResult hands
        // this presenter to the view.
        Preconditions.checkNotNull(view).onResult(this);
        List<String> tags = new ArrayList<>();
        // "a,,b" splits into "a", "" and "b", and the empty part is dropped; an empty history
        // gives no tags, so replaceTags isn't called.
        for (String tag : history.split(",")) {
            if (!TextUtils.isEmpty(tag)) {
                tags.add(tag);
            }
        }
        if (!tags.isEmpty()) {
            view.replaceTags(tags);
        }
    }

    @Override
    public void search(final boolean refresh, String keyword) {
        // A refresh resets the offset and the end flag even while an earlier request is still
        // running.
        if (refresh) {
            loaded = 0;
            reachedEnd = false;
        } else if (reachedEnd || loading) {
            return;
        }
        loading = true;
        RetroHelper.createVirus().searchTags(keyword, loaded, PAGE_SIZE).enqueue(new Callback<BaseResult<List<String>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<String>>> call, Response<BaseResult<List<String>>> response) {
                loading = false;
                // The body is read only when HTTP succeeded; a reply code other than 200 shows the
                // server's head message instead.
                if (!response.isSuccessful() || response.body().getHead().getCode() != 200) {
                    view.showToast(response.isSuccessful() ? response.body().getHead().getMsg() : "网络请求失败");
                    return;
                }
                List<String> tags = response.body().getData();
                int count = tags.size();
                loaded += count;
                reachedEnd = count < PAGE_SIZE;
                // An empty first page shows the empty state and stops. An empty later page appends
                // nothing but still ends the list.
                if (refresh && count == 0) {
                    view.showEmptyState();
                    return;
                }
                if (count > 0) {
                    view.showSearchResults(tags, refresh);
                }
                if (reachedEnd) {
                    view.showListEnd();
                } else {
                    // More pages may follow, so the view's loading-more state is cleared.
                    view.setLoadingMore(false);
                }
            }

            @Override
            public void onFailure(Call<BaseResult<List<String>>> call, Throwable t) {
                // The flag is cleared on failure too; otherwise later next-page calls would be
                // skipped for good.
                loading = false;
                view.showToast("网络请求失败");
            }
        });
    }
}
