/*
 * Shows the signed-in user's own posts in a full-screen dialog as a two-column grid, with
 * pull-to-refresh and paging on scroll. onViewCreated starts an automatic refresh; a refresh
 * resets offset to 0, and loadVirusList replaces the list and the adapter with the first page.
 * Reaching the bottom while idle requests the next page at pageSize + offset, appends it to the
 * same list and advances offset. Tapping a post opens a VirusDetail dialog and saves its position;
 * a VirusDelete event on the RxBus later removes the post at that position. The bus subscription
 * lasts from onCreate to onDestroy.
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
import com.midevo.paperplane.event.VirusDelete;
import com.midevo.paperplane.network.RetroCallback.VirusList;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.virus_detail.VirusDetail;
import com.midevo.paperplane.widget.ReloadHeaderView;

import rx.Subscription;
import rx.functions.Action1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyVirusFragment extends DialogFragment implements VirusItemListener {


    @BindView(R.id.empty)
    TextView empty;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;

    private GridLayoutManager layoutManager;

    private MyVirusAdapter adapter;

    /**
     * Created in onCreateView; every page request goes through it.
     */
    RetroHelper.VirusModule virusModule;

    /**
     * Shared by reference with the current adapter and read by the span lookup and the item
     * decoration; loadVirusList swaps it for the list in the response.
     */
    private List<Virus> viruses;

    /**
     * offset is the start of the last page loaded, not of the next one: the scroll handler
     * requests pageSize + offset and only then adds pageSize. For example, after a refresh offset
     * is 0, the first scroll asks for 10, offset becomes 10, and the next scroll asks for 20.
     */
    private int offset = 0;
    private int pageSize = 10;

    /**
     * Set when a scroll page comes back empty; it stops further scroll loads until a refresh
     * clears it.
     */
    boolean noMoreData = false;


    /**
     * Kept from onCreate until onDestroy, whether or not this dialog's view is showing.
     */
    private Subscription subscription = null;

    /**
     * -1 means no opened item is left to remove, so a delete event removes nothing.
     */
    private int clickedPosition = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        // Every bus object arrives here, but only VirusDelete is acted on. The removal uses the
        // position saved by onItemSelected and then resets it, so a repeated event removes nothing
        // more.
        subscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof VirusDelete) {
                    if (-1 != clickedPosition) {
                        viruses.remove(clickedPosition);
                        // notifyItemRemoved updates only that row; the later rows and the footer
                        // move up by one.
                        adapter.notifyItemRemoved(clickedPosition);
                        clickedPosition = -1;
                    }

                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets no layout params from a container.
        View view = inflater.inflate(R.layout.fragment_myvirus, null);
        // Binding has to come before initViews, which uses ptrFrame and recyclerView.
        ButterKnife.bind(this, view);
        virusModule = RetroHelper.createVirus();
        initViews();
        return view;
    }

    private void initViews() {

        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting both values restarts paging from the start and re-enables scroll
                // loading after an earlier end.
                offset = 0;
                noMoreData = false;
                loadVirusList();
            }
        });

        // The header is drawn by the frame and also registered for its pull and refresh UI
        // callbacks.
        ReloadHeaderView header = new ReloadHeaderView(getActivity());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);


        layoutManager = new GridLayoutManager(getContext(), 2);
        // The footer row at position viruses.size() takes layoutManager.getSpanCount() spans, and every item
        // takes one of the two columns. The field is read on each call, so the lookup follows a
        // list that loadVirusList has replaced.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == viruses.size() ? layoutManager.getSpanCount()
                        : 1;
            }
        });

        // viruses must exist before the adapter, the span lookup and the decoration, all of which
        // read it.
        viruses = new ArrayList<>();

        adapter = new MyVirusAdapter(getContext(), viruses);
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // Gaps are read from resources once, when the decoration is created.
            private int sideGap = getContext().getResources().getDimensionPixelOffset(R.dimen.virus_left_gap);
            private int bottomGap = getContext().getResources().getDimensionPixelOffset(R.dimen.virus_bottom_gap);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                    state) {
                // Every item gets sideGap on both sides and bottomGap below, since both column
                // branches set the same values; the footer at viruses.size() gets no offsets.
                int position = parent.getChildAdapterPosition(view);
                if (position != viruses.size()) {

                    if (position % 2 == 0) {
                        outRect.right = sideGap;
                        outRect.left = sideGap;
                    } else {
                        outRect.left = sideGap;
                        outRect.right = sideGap;
                    }
                    outRect.bottom = bottomGap;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Guard held by this listener, so only one next-page request is in flight at a time.
            boolean loadingMore = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                int position = layoutManager.findLastVisibleItemPosition();
                // Fires only when scrolling settles, nothing is pending, paging has not ended, and
                // layoutManager.findLastVisibleItemPosition() has reached the last item index.
                if (!noMoreData && !loadingMore && viruses != null &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastVisibleItemPosition() >= viruses.size() - 1) {
                    loadingMore = true;
                    // Switches the footer to loading before the request; notifyDataSetChanged
                    // rebinds it.
                    adapter.setFooterEnd(false);
                    adapter.notifyDataSetChanged();
                    // Passes the user id, pageSize + offset as the start and pageSize as the
                    // count.
                    virusModule.getMyVirusList(MyApplication
                            .getInstance().getUserInfo().getUser_id
                            (), pageSize + offset, pageSize).enqueue
                            (new Callback<VirusList>() {
                                @Override
                                public void onResponse(Call<VirusList>
                                                               call, Response<VirusList>
                                                               response) {
                                    if (response.isSuccessful()) {
                                        // isAdded keeps the callback from updating the list once
                                        // the fragment has left its activity.
                                        if (MyVirusFragment.this != null && MyVirusFragment.this.isAdded()) {
                                            if (response.body().getHead().getCode() ==
                                                    200) {
                                                // offset advances only when the code is 200, so a
                                                // failed page is requested again with the same
                                                // numbers on the next idle scroll.
                                                offset = pageSize + offset;
                                                viruses
                                                        .addAll
                                                                (response.body()
                                                                        .getData
                                                                                ());
                                                adapter.notifyDataSetChanged();
                                                // An empty page marks the end of the data; the
                                                // footer is set to its end state just below in
                                                // either case.
                                                if (response.body().getData().size()
                                                        == 0) {
                                                    noMoreData = true;
                                                }
                                            }
                                            loadingMore = false;
                                        }
                                        // The footer switches to its end state after every
                                        // successful HTTP response, whatever code the body
                                        // carries.
                                        adapter.setFooterEnd(true);


                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // Hands the call to onFailure with a null Throwable, which
                                        // that method does not read.
                                        onFailure(call, null);
                                    }


                                }

                                @Override
                                public void onFailure(Call<VirusList>
                                                              call, Throwable t) {
                                    // Clears the guard so the next idle scroll retries the same
                                    // offset; an HTTP error status comes here too.
                                    loadingMore = false;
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
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        });
    }

    /**
     * Loads the page at offset, which a refresh has reset to 0. Non-empty data hides the empty
     * label and replaces the list and the adapter instead of appending. Empty data empties the
     * current list and shows the empty label after 700 ms. An HTTP error status ends the refresh
     * as a network failure does.
     */
    private void loadVirusList() {
        // Passes offset and pageSize in the same argument positions that the scroll load uses.
        virusModule.getMyVirusList(MyApplication.getInstance().getUserInfo().getUser_id(), offset, pageSize).enqueue(new
                Callback<VirusList>
                                                               () {
                                                         @Override
                                                         public void onResponse(Call<VirusList> call, Response<VirusList> response) {

                                                             if (response.isSuccessful()) {

                                                                 if (MyVirusFragment.this != null && MyVirusFragment.this.isAdded()) {
                                                                     if (response.body().getHead().getCode() == 200) {

                                                                         if (response.body()
                                                                                 .getData() != null && response.body()
                                                                                 .getData().size() != 0) {
                                                                             empty.setVisibility(View.GONE);
                                                                             // A new adapter around the response's list makes
                                                                             // that list the one shared by the adapter, the span
                                                                             // lookup and the decoration.
                                                                             viruses = response.body().getData();
                                                                             adapter = new MyVirusAdapter(getContext(), viruses);
                                                                             adapter.setClickListener(MyVirusFragment.this);
                                                                             recyclerView.setAdapter(adapter);
                                                                         } else {
                                                                             // clear keeps the same list object, so the current
                                                                             // adapter sees zero items and shows no footer.
                                                                             viruses.clear();
                                                                             empty.postDelayed(new Runnable() {
                                                                                 @Override
                                                                                 public void run() {
                                                                                     empty.setVisibility(View.VISIBLE);
                                                                                 }
                                                                             }, 700);
                                                                         }
                                                                     } else {
                                                                         // A non-200 code leaves the list as it is and only
                                                                         // shows the network error toast.
                                                                         Toast.makeText(getContext(), R.string.networkError, Toast
                                                                                 .LENGTH_SHORT).show();
                                                                     }

                                                                     // Ends the pull-to-refresh animation once the
                                                                     // response is handled, whatever its outcome, as long
                                                                     // as the fragment is added.
                                                                     ptrFrame.refreshComplete();
                                                                     // adapter is the new one when data arrived, so the
                                                                     // end state goes to whichever adapter is attached.
                                                                     adapter.setFooterEnd(true);


                                                                     adapter.notifyDataSetChanged();
                                                                 }



                                                             } else {
                                                                 onFailure(call, null);
                                                             }


                                                         }

                                                         @Override
                                                         public void onFailure(Call<VirusList> call, Throwable t) {
                                                             // The toast needs a context, hence the isAdded
                                                             // check; refreshComplete runs either way, so the
                                                             // header does not stay spinning.
                                                             if (MyVirusFragment.this != null && MyVirusFragment.this.isAdded()) {

                                                                 Toast.makeText(getContext(), R.string.networkError, Toast
                                                                         .LENGTH_SHORT).show();
                                                             }
                                                             ptrFrame.refreshComplete();
                                                         }
                                                     }

        );
    }

    @OnClick(R.id.backImageView)
    public void back() {
        dismiss();
    }

    @Override
    public void onItemSelected(Virus virus, int position) {
        // Saved for the VirusDelete handler in onCreate; it is the adapter position at the moment
        // of the tap.
        clickedPosition = position;
        VirusDetail fragment = new VirusDetail();
        CardVirus card = new CardVirus();
        card.setVirus(virus);
        card.setUserinfo(MyApplication.getInstance().getUserInfo());
        fragment.setVirus(card);
        // Shown through this fragment's FragmentManager under the tag "dialog", on top of this
        // dialog.
        fragment.show(getFragmentManager(), "dialog");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from reaching a destroyed fragment; nulling the field
        // makes a second pass through this check do nothing.
        if (null != subscription) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
