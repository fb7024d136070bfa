/*
 * Shows a two-column grid of viruses with pull-to-refresh and load-more on scroll, and opens a
 * detail dialog or an external viewer when an item is tapped. The presenter owns the list the
 * adapter draws, so the fragment only asks it to load and redraws when told. A refresh starts by
 * itself once the view is laid out. The pull handler and the scroll listener both call loadData,
 * and the presenter answers through finishRefresh, onVirusesLoaded, onMoreLoaded and showEmpty.
 * The grid has one footer cell after the last virus, and span size and spacing both treat the
 * position equal to the list size as that footer.
 */
package com.midevo.paperplane.tabhot;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midevo.paperplane.R;
import com.midevo.paperplane.account.VirusItemListener;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.virus_detail.VirusDetail;
import com.midevo.paperplane.widget.ReloadHeaderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class HotVirusFragment extends DialogFragment implements VirusItemListener, HotVirusContract.HotVirusView {
    /**
     * Scroll snapshot taken on each downward scroll and compared to decide when to load the next
     * page.
     */
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.root_lay)
    RelativeLayout rootLay;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    private int followState = 0; // 0 热榜 1 关注列表
    private boolean refreshing = false;
    private GridLayoutManager gridLayoutManager;
    private HotVirusAdapter adapter;
    private HotVirusPresenterImpl presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the dialog style and theme used if this fragment is shown as a dialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotvirus, null);
        // Binding must come before initViews, which reads the bound views.
        ButterKnife.bind(this, view);
        // The presenter is created before initViews because the span lookup, the adapter and the
        // decoration all read its list.
        presenter = new HotVirusPresenterImpl(this,followState);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the automatic refresh until the frame is attached; autoRefresh then fires
        // onRefreshBegin, which loads the first page.
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets paging: loadData(true) clears the shared list and asks for the
                // first page.
                presenter.loadData(true);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }
        });

        ReloadHeaderView headerView = new ReloadHeaderView(getActivity());
        ptrFrame.setHeaderView(headerView);
        // The header is also registered as a UI handler so it follows the pull and refresh states.
        ptrFrame.addPtrUIHandler(headerView);

        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // the footer after the last virus spans the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with 10 viruses, positions 0 to 9 each take one of the two spans and
                // position 10, the footer, takes both.
                int spanSize = position == presenter.getVirusList().size() ? gridLayoutManager.getSpanCount() : 1;
                return spanSize;
            }
        });
        adapter = new HotVirusAdapter(getContext(), presenter.getVirusList(), this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int horizontalGap =
                    getContext().getResources().getDimensionPixelOffset(R.dimen.virus_left_gap);
            private int bottomGap =
                    getContext().getResources().getDimensionPixelOffset(R.dimen.virus_bottom_gap);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The footer position gets no offsets; every virus cell gets the horizontal gap on
                // both sides and the bottom gap below.
                int position = parent.getChildAdapterPosition(view);
                if (position != presenter.getVirusList().size()) {
                    if (position % 2 == 0) {
                        outRect.right = horizontalGap;
                        outRect.left = horizontalGap;
                    } else {
                        outRect.left = horizontalGap;
                        outRect.right = horizontalGap;
                    }
                    outRect.bottom = bottomGap;
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {//向下滑动
                    // The cast holds because GridLayoutManager extends LinearLayoutManager.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    totalItemCount = linearLayoutManager.getItemCount();
                    visibleItemCount = linearLayoutManager.getChildCount();
                    // Example: first visible 6 plus 5 children gives 11, equal to 11 items, so the
                    // next page is requested; the presenter's loading flag drops repeat calls
                    // while a request is pending.
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        presenter.loadData(false);//加载更多
                    }
                }
            }
        });

        // 关注状态
        if (1 == followState) {
            empty.setText("暂时还没有人关注你");
        }
    }

    @Override
    public void onItemSelected(Virus virus, int position) {
        // Link items branch on their open type; text, image and video items open the detail
        // dialog; any other type does nothing.
        if (virus.getType().equals("link")) {
            if (virus != null && virus.getLink() != null)
                switch (virus.getLink().getOpentype()) {
                    // Open type 0 shows the virus in the detail fragment, wrapped in a CardVirus;
                    // 1 hands the link URL to an ACTION_VIEW intent; other values are ignored.
                    case 0:
                        VirusDetail virusDetail = new VirusDetail();
                        CardVirus cardVirus = new CardVirus();
                        cardVirus.setVirus(virus);
                        virusDetail.setVirus(cardVirus);
                        FragmentTransaction t = getFragmentManager().beginTransaction();
                        // Added under the tag "dialog" without a container view.
                        t.add(virusDetail, "dialog");
                        t.commit();
                        break;
                    case 1:
                        Uri uri = Uri.parse(virus.getLink().getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
        } else if (virus.getType().equals("text")
                || virus.getType().equals("img")
                || virus.getType().equals("video")) {
            VirusDetail virusDetail = new VirusDetail();
            CardVirus cardVirus = new CardVirus();
            cardVirus.setVirus(virus);
            virusDetail.setVirus(cardVirus);
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.add(virusDetail, "dialog");
            t.commit();
        }

    }

    @Override
    public void showEmpty() {
        // The empty text appears 700 ms after the presenter reports an empty first page.
        empty.postDelayed(new Runnable() {
            @Override
            public void run() {
                empty.setVisibility(View.VISIBLE);
            }
        }, 700);

    }

    @Override
    public void onVirusesLoaded(List<Virus> viruses, boolean Refresh) {
        // The adapter already holds the presenter's list, which the presenter has just changed, so
        // a full redraw is enough; the arguments are not read.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

        }
    }

    /**
     * 用于加载更多完成后的数据请求
     */
    @Override
    public void onMoreLoaded() {
        // 显示“正在加载”
        adapter.setLoading(true);

        // The presenter calls finishRefresh first and this last, so after any successful response
        // the footer ends in the loading state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh(boolean Refresh) {
        // A refresh ends by closing the pull header; a load-more ends by turning the footer's
        // loading state off and redrawing.
        if (Refresh) {
            ptrFrame.refreshComplete();
        } else {
            adapter.setLoading(false);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResult(HotVirusContract.HotVirusPresenter presenter) {
    }
}
