/*
 * Loads the virus list in pages of 10 through a GraphQL query and keeps the growing list that the
 * fragment's adapter draws directly. A refresh clears the list and resets the offset; a load-more
 * appends, and one loading flag makes any call made while a request is pending return at once.
 * Each response first calls finishRefresh. On success it then either appends the filtered items
 * and advances the offset, or reports an empty first page, and finally calls onMoreLoaded.
 */
package com.midevo.paperplane.tabhot;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.api.VirusRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.graphQL.GraphApi;
import com.midevo.paperplane.network.graphQL.GraphList;
import com.midevo.paperplane.network.graphQL.GraphQLParams;
import com.midevo.paperplane.network.model.Virus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotVirusPresenterImpl implements HotVirusContract.HotVirusPresenter{

    private HotVirusContract.HotVirusView view;
    private int followState;
    /**
     * Offset sent as "skip": the number of items already requested, always a multiple of 10.
     */
    private int skip = 0;
    private boolean loading = false;

    private  List<Virus> virusList = new ArrayList<>();

    public HotVirusPresenterImpl(HotVirusContract.HotVirusView view, int followState) {
        this.view = view;
        this.followState = followState;
        // Hands itself to the view before the repository exists, so the view must not call
        // loadData from onResult.
        view.onResult(this);
        repository = new VirusRepository();
    }

    private VirusRepository repository;

    public void loadData(final boolean isRefresh) {
        // This also drops a pull-to-refresh that arrives during a load-more; it is not queued.
        if (loading) {
            return;
        }
        loading = true;
        if (isRefresh) {
            skip = 0;
            virusList.clear();
            // The adapter shows this list: it learns at once that it is empty.
            view.onVirusesLoaded(virusList, true);
        }
        GraphQLParams params = new GraphQLParams();
        Map jparam = new HashMap();
        jparam.put("user_id", MyApplication.getInstance().getUserInfo().getUser_id());
        jparam.put("skip", skip);
        // Page size; matches the step added to skip after a page arrives.
        jparam.put("count",10);
        JSONObject jsonObject = new JSONObject(jparam);
        params.setQuery(GraphApi.HOT_LIST);
        params.setVariables(jsonObject.toString());
        repository.loadHotList(params, new Callback<BaseResult<GraphList<Virus>>>() {
            @Override
            public void onResponse(Call<BaseResult<GraphList<Virus>>> call, Response<BaseResult<GraphList<Virus>>> response) {
                loading = false;
                view.finishRefresh(isRefresh);
                if (response.isSuccessful()) {
                    // A missing or empty page shows the empty view only on refresh; on load-more
                    // the list is left as it is.
                    if (response.body().getData() == null
                            || response.body().getData().getList().size() == 0) {
                        if (isRefresh) {
                            view.showEmpty();
                        }
                    } else {
                        // Filters the response list in place, so both the appended items and the
                        // list passed to the view exclude unsupported types.
                        filterVirus(response.body().getData().getList());
                        virusList.addAll(response.body().getData().getList());
                        view.onVirusesLoaded(response.body().getData().getList(), isRefresh);
                        // Advances by the requested size, not the kept count: if 3 of 10 items are
                        // filtered out, the next request still starts at skip 10.
                        skip += 10;
                    }
                    view.onMoreLoaded();
                }
            }
            @Override
            public void onFailure(Call<BaseResult<GraphList<Virus>>> call, Throwable t) {
                // On failure the offset and list stay put, so the next scroll asks for the same
                // page again.
                loading = false;
                view.finishRefresh(isRefresh);
            }
        });
    }

    @Override
    public void onComplete() {
        // Completion reloads from the first page.
        loadData(true);
    }

    public List<Virus> getVirusList() {
        // Returns the live list, not a copy; the adapter and the span lookup rely on seeing its
        // changes.
        return virusList;
    }

    /**
     * 过滤不是目前支持的virus类型
     */
    private void filterVirus(List<Virus> list) {
        Iterator<Virus> ite = list.iterator();
        while (ite.hasNext()) {
            Virus v = ite.next();
            // Null entries are removed, and any type other than text, img, link and video is
            // dropped, matching the types the fragment can open.
            if (null == v) {
                ite.remove();
                continue;
            }
            if (!v.getType().equals("text") && !v.getType().equals("img")
                    && !v.getType().equals("link") && !v.getType().equals("video")) {
                ite.remove();
            }
        }
    }
}
