/*
 * Shows, in a dialog fragment, a paged two-column grid of posts fetched by getMySpeedList for the
 * current user. After the view is created, an automatic refresh runs the pull-to-refresh handler,
 * which resets offset and noMoreData and calls loadFirstPage; that load replaces the list and the
 * adapter. Scrolling to the end while idle then requests the next page and appends it to the same
 * list. offset, noMoreData and the viruses field are shared by both paths and by the grid's span
 * and spacing callbacks.
 */
package com.midevo.paperplane.account;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.RetroCallback.VirusList;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.virus_detail.VirusDetail;
import com.midevo.paperplane.widget.ReloadHeaderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySpeedFragment extends DialogFragment implements VirusItemListener {


    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    private List<Virus> viruses;
    private MySpeedAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Start of the last page loaded; it is 0 after a refresh and rises by pageSize after each
     * next-page load that returns code 200.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Set when a next-page request returns no posts; it stops further paging until a refresh
     * clears it.
     */
    boolean noMoreData = false;
    RetroHelper.VirusModule virusModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app theme to this dialog in place of the default dialog theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife must bind before setupViews uses the views, and
        // virusModule must exist before the first refresh.
        View view = inflater.inflate(R.layout.fragment_myspeed, null);
        ButterKnife.bind(this, view);
        virusModule = RetroHelper.createVirus();

        setupViews();
        return view;
    }

    private void setupViews() {
        ptrFrame.setLastUpdateTimeRelateObject(MySpeedFragment.this);


        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts paging from the first page and allows load-more again.
                offset = 0;
                noMoreData = false;
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The custom header serves as both the header view and a UI handler, so it follows the
        // pull and refresh states.
        ReloadHeaderView header = new ReloadHeaderView(getActivity());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);

        layoutManager = new GridLayoutManager(getContext(), 2);


        // the footer row takes the full width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position viruses.size() is the footer, so with 5 posts position 5 spans both
                // columns; the field is read on each call, so it follows the list loadFirstPage
                // puts in place.
                if (position == viruses.size()) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        // Created before the adapter, which holds this same list; later pages are appended to
        // whatever list the field points at.
        viruses = new ArrayList<>();

        adapter = new MySpeedAdapter(getContext(), viruses, MySpeedFragment.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int horizontalGap = getContext().getResources().getDimensionPixelOffset(R.dimen.virus_left_gap);
            private int bottomGap = getContext().getResources().getDimensionPixelOffset(R.dimen.virus_bottom_gap);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The footer gets no offsets; each post gets the horizontal gap on both sides and
                // the bottom gap below.
                if (position != viruses.size()) {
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

        // loads the next page once scrolling stops at the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Prevents a second page request while one is in flight. It is cleared on failure, on
            // an HTTP error status, or on a response received while the fragment is still added.
            boolean requesting = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                layoutManager.findLastVisibleItemPosition();
                // Fires only when scrolling has stopped with the last post or the footer in view,
                // paging is not finished and no page request is pending.
                if (!noMoreData && !requesting && viruses != null && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= viruses.size() - 1) {
                    requesting = true;

                    adapter.setFooterEnd(false);
                    adapter.notifyDataSetChanged();
                    // The next page starts one pageSize past offset, so with offset 0 and pageSize
                    // 10 it asks with offset 10, and offset becomes 10 only on code 200.
                    virusModule.getMySpeedList(MyApplication.getInstance().getUserInfo().getUser_id(), offset + pageSize, pageSize).enqueue(new Callback<VirusList>() {
                        @Override
                        public void onResponse(Call<VirusList> call, Response<VirusList> response) {
                            if (response.isSuccessful()) {

                                // The list and adapter are updated only while the fragment is
                                // attached to its activity.
                                if (MySpeedFragment.this != null && MySpeedFragment.this.isAdded()) {
                                    if (response.body().getHead().getCode() == 200) {
                                        offset = offset + pageSize;
                                        viruses.addAll(response.body().getData());
                                        adapter.notifyDataSetChanged();

                                        // An empty page ends paging; a code other than 200 leaves
                                        // offset and noMoreData unchanged, so the same offset is
                                        // asked for again.
                                        if (response.body().getData().size() == 0) {
                                            noMoreData = true;
                                        }
                                    }
                                    requesting = false;
                                }

                                // After any HTTP-successful response the footer shows its end
                                // state.
                                adapter.setFooterEnd(true);
                                adapter.notifyDataSetChanged();
                            } else {
                                // HTTP error statuses go through the failure path, which only
                                // clears requesting.
                                onFailure(call, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<VirusList> call, Throwable t) {
                            requesting = false;

                        }
                    });
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the automatic refresh until the frame has been laid out; the refresh
        // starts loadFirstPage through the handler.
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        });
    }

    /**
     * Loads the page at offset, which is 0 after a refresh. An empty or null result empties the
     * list and shows the empty text after 700 ms. Otherwise the empty text hides, the returned
     * list replaces viruses and a new adapter wraps it, and later pages are appended to that list.
     * An HTTP error status ends the refresh as a network failure does.
     */
    private void loadFirstPage() {
        virusModule.getMySpeedList(MyApplication.getInstance().getUserInfo().getUser_id(), offset, pageSize).enqueue(new Callback<VirusList>() {
            @Override
            public void onResponse(Call<VirusList> call, Response<VirusList> response) {
                if (response.isSuccessful()) {

                    // Views and context are touched only while the fragment is added;
                    // refreshComplete below runs either way.
                    if (MySpeedFragment.this != null && MySpeedFragment.this.isAdded()) {
                        if (response.body().getHead().getCode() == 200) {
                            if (response.body().getData() == null || response.body().getData().size() == 0) {
                                // The empty text appears 700 ms later, while the list clears at
                                // once and the footer row drops because getItemCount becomes 0.
                                empty.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        empty.setVisibility(View.VISIBLE);
                                    }
                                }, 700);
                                viruses.clear();

                            } else {
                                empty.setVisibility(View.GONE);
                                // The new list object replaces the field, and the span lookup,
                                // item decoration and scroll listener read the field on each call,
                                // so they switch to it.
                                viruses = response.body().getData();
                                // A new adapter starts with footerEnd false, so the footer is set
                                // to end just below.
                                adapter = new MySpeedAdapter(getContext(), viruses, MySpeedFragment.this);
                                recyclerView.setAdapter(adapter);
                            }
                            adapter.setFooterEnd(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A server code other than 200 keeps the current list and only reports
                            // a network error.
                            Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    }
                    ptrFrame.refreshComplete();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<VirusList> call, Throwable t) {

                if (MySpeedFragment.this != null && MySpeedFragment.this.isAdded()) {
                    Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }

                ptrFrame.refreshComplete();
            }
        });
    }

    @OnClick(R.id.backImageView)
    public void back() {
        dismiss();
    }


    @Override
    public void onItemSelected(Virus virus, int position) {
        // The selected post and its author are wrapped in a CardVirus, the form VirusDetail takes,
        // and shown as a new dialog.
        VirusDetail dialog = new VirusDetail();
        CardVirus cardVirus = new CardVirus();
        cardVirus.setVirus(virus);
        cardVirus.setUserinfo(virus.getUserinfo());
        dialog.setVirus(cardVirus);
        dialog.show(getFragmentManager(), "dialog");
    }


}
