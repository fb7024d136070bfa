/*
 * Dialog fragment that lists follow records for its type, with pull-to-refresh and scroll paging
 * driven by RelationPresenterImpl. setType must be called before the view is created, since
 * onCreateView hands type to both the presenter and the adapter. A pull or autoRefresh calls
 * loadFollows(true), and scrolling to the end calls loadFollows(false). The presenter answers
 * through the RelationView callbacks, which update the adapter and footer. An RxBus subscription
 * reruns the refresh when Follow or ListFollow events arrive, except for one ListFollow this
 * fragment posts itself after a successful follow.
 */
package com.midevo.paperplane.account.relation;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.midevo.paperplane.network.graphQL.Follow;
import com.midevo.paperplane.network.graphQL.ListFollow;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.virus_detail.VirusDetail;
import com.midevo.paperplane.widget.ReloadHeaderView;

import rx.Subscription;
import rx.functions.Action1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MyRelationFragment extends DialogFragment implements VirusItemListener, RelationContract.RelationView {
    /**
     * Scroll snapshot, updated in onScrolled and used only there to decide when to request the
     * next page.
     */
    int totalCount, visibleCount, firstVisible;
    @BindView(R.id.empty)
    TextView empty;
    private LinearLayoutManager layoutManager;
    private MyRelationAdapter adapter;
    private RelationPresenterImpl presenter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.root_lay)
    RelativeLayout rootLay;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    /**
     * Same type code as the adapter and presenter. It is read when the view is built, so a later
     * setType does not affect an existing view.
     */
    private int type = 0;

    public MyRelationFragment() {
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate
                (R.layout.fragment_myrelation, null);
        ButterKnife.bind(this, view);
        setupViews();
        // Created after setupViews. The handlers registered there read presenter only when they
        // fire, and the first to fire is the refresh that onViewCreated posts.
        presenter = new RelationPresenterImpl(this, type);
        subscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // A Follow event triggers a full reload through the refresh handler; the post
                // defers it to the frame's message queue.
                if (o instanceof Follow) {
                    ptrFrame.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrFrame.autoRefresh(true);
                        }
                    });
                }

                // ListFollow also reloads, but the flag set in onFollowed swallows exactly one
                // such event, so the fragment that posted it does not reload on its own post.
                if (o instanceof ListFollow) {
                    if (!ignoreNextFollow) {
                        ptrFrame.post(new Runnable() {
                            @Override
                            public void run() {
                                ptrFrame.autoRefresh(true);
                            }
                        });
                    } else {
                        ignoreNextFollow = false;
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initial load: autoRefresh goes through the handler's onRefreshBegin, which is
        // loadFollows(true).
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        });
    }

    private Subscription subscription;
    private boolean ignoreNextFollow = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops RxBus delivery once the fragment is destroyed, so the callbacks above stop
        // touching its views.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private void setupViews() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadFollows(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header) ;
            }
        });
        ReloadHeaderView header = new ReloadHeaderView(getActivity());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new MyRelationAdapter(getContext(), this, type);
        adapter.setFollowListener(new MyRelationAdapter.FollowListener() {
            @Override
            public void onFollow(Userinfo userInfo) {
                presenter.follow(userInfo);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls request a page. Example: first visible 5, 6 children and
                // 11 items (10 records plus the footer) give 11 >= 11, so the next page is
                // requested. Repeat calls while a load runs are dropped by the presenter's loading
                // flag.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    totalCount = layoutManager.getItemCount();
                    visibleCount = layoutManager.getChildCount();
                    if (firstVisible + visibleCount >= totalCount) {
                        presenter.loadFollows(false);
                    }
                }
            }
        });

        // Type 1 sets its own empty-hint text; other types keep the one from the layout.
        if (1 == type) {
            empty.setText("暂时还没有人关注你");
        }
    }


    /**
     * Wraps the virus in a new CardVirus and shows it in a VirusDetail dialog tagged "dialog".
     */
    @Override
    public void onItemSelected(Virus virus, int pos) {
        TrackingUtils.track(getContext(), "PP-S037“消息通知页”-点击进入卡片详情页", null);
        VirusDetail detail = new VirusDetail();
        CardVirus cardVirus = new CardVirus();
        cardVirus.setVirus(virus);
        detail.setVirus(cardVirus);
        detail.show(getFragmentManager(), "dialog");

    }

    @Override
    public void showEmptyHint() {
        // The presenter calls this only when the first page comes back empty; the hint appears
        // after a 700 ms delay.
        empty.postDelayed(new Runnable() {
            @Override
            public void run() {
                empty.setVisibility(View.VISIBLE);
            }
        }, 700);

    }

    @Override
    public void showFollows(List<Follow> follows, boolean first) {
        // A first page replaces the adapter's list with the received one, and later pages append
        // to that same list. A first page must therefore have arrived before any later one.
        if (first) {
            adapter.setFollows(follows);
        } else {
            adapter.getFollows().addAll(follows);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

        } else if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

        }
    }

    @Override
    public void showEndOfList() {
        adapter.setEnd(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(RelationContract.RelationPresenter presenter) {

    }

    /**
     * Called as a request goes out. For a refresh the header is closed right away rather than on
     * response; for load-more the footer switches back to its loading state.
     */
    @Override
    public void onLoadStarted(boolean refresh) {
        if (refresh) {
            ptrFrame.refreshComplete();
        } else {
            adapter.setEnd(false);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFollowed(String msg) {
        CommonUtils.showToast(getContext(), msg);
        if (1 == type) {
            ignoreNextFollow = true;
            RxBus.getInstance().post(new ListFollow());
        }


    }
}
