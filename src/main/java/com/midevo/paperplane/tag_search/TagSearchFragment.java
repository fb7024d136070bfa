/*
 * Shows a full-screen dialog where the user types a keyword, lists matching tags from a presenter,
 * and either opens a tag page or hands the chosen tag back to a listener. Text changes are
 * debounced for 600 ms and then passed to the presenter as a fresh search. Scrolling to the bottom
 * asks the presenter for the next page. The presenter answers through the view methods:
 * replaceTags shows the saved history under a header, showSearchResults replaces or appends
 * results, and showEmptyState handles no matches. Picked tags are kept in the comma-joined
 * "tag_history" preference, which is also handed to the presenter when the view is created.
 */
package com.midevo.paperplane.tag_search;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Subscriber;
import rx.Subscription;

import com.midevo.paperplane.R;
import com.midevo.paperplane.account.AccountActionListener;
import com.midevo.paperplane.cardvirus.CardVirusActivity;
import com.midevo.paperplane.network.graphQL.Follow;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.widget.CommentInputHelper;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TagSearchFragment extends DialogFragment implements
        AccountActionListener, TagSearchContract.View {


    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    TextView empty;

    private TagSearchAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Has to be set through setSearchType before onCreateView, because the adapter, the presenter
     * and initViews all read it there. With 0 a clicked tag opens a tag page; any other value
     * delivers it to the listener, and 1 also lets the keyboard's Done key submit the typed text.
     */
    private int searchType = 0;
    private boolean pending = false;
    /**
     * Cleared on the first non-empty text, so the input tracking event is sent only once for each
     * fragment instance.
     */
    private boolean firstInput = true;
    private TagSearchContract.Presenter presenter;
    private Subscription subscription;
    private CommentInputHelper inputHelper;
    /**
     * Chooses which tracking event the Done key sends; it is set through setFromCardDetail.
     */
    private boolean inCardDetail;

    int visibleFirstItem;//屏幕显示第一个ITEM序列数
    /**
     * Written by the scroll listener on each downward scroll and read only there.
     */
    int visibleItemCount;
    int totalItemCount;


    public interface OnTagSelectedListener {
        void onTagSelected(String tag);
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * Receives the tag when searchType is not 0; if it is null, a click in those modes only saves
     * history, and Done does nothing.
     */
    private OnTagSelectedListener listener;

    public void setListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tagsearch, null);
        ButterKnife.bind(this, view);
        initViews();
        // The presenter is created after initViews, so the listeners registered there reach it
        // only through the field, once they fire.
        presenter = new TagSearchPresenter(this, searchType, PoemPreferences.getString(getContext(), "tag_history"));
        // The subscription is kept so that onDestroy can release the bus listener.
        subscription = RxBus.getInstance().toObservable().subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Follow) {

                }
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs without onCreateView ever having
        // subscribed.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Builds the list and adapter, and wires tag clicks, paging on scroll, the Done key and the
     * debounced text watcher.
     */
    private void initViews() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new TagSearchAdapter(getContext(), searchType);
        adapter.setItemClickListener(new TagSearchAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // History is saved before the tag is acted on, in every mode.
                saveTagHistory(tag);
                if (searchType == 0) {
                    CardVirusActivity dialog = new CardVirusActivity();
                    dialog.setTagName(tag);
                    dialog.show(getFragmentManager(), "dialog");
                } else if (listener != null) {
                    listener.onTagSelected(tag);
                    // Allowing state loss avoids an exception when the selection arrives after the
                    // host has saved its state.
                    dismissAllowingStateLoss();
                }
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
                // Only downward scrolls can reach the end, so upward scrolls skip the paging
                // check.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    visibleItemCount = layoutManager.getChildCount();        //时刻得到当前可见项数
                    totalItemCount = layoutManager.getItemCount();        //所有项目数
                    visibleFirstItem = layoutManager.findFirstVisibleItemPosition();    //可见项第一项序号  0开始

                    // For example, 8 visible rows starting at position 12 with 20 items in total
                    // gives 8 + 12 = 20 >= 20, so the next page is requested.
                    if (visibleItemCount + visibleFirstItem >= totalItemCount) {
                        // While the header is shown the list holds history rather than results, so
                        // paging is skipped.
                        if (!adapter.isShowHeader()) {
                            presenter.search(false, search.getText().toString());
                        }
                    }
                }
            }
        });

        if (searchType == 1) {
            search.setInputType(InputType.TYPE_CLASS_TEXT);
            search.setImeOptions(EditorInfo.IME_ACTION_DONE);
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (listener != null) {
                            // An empty field still consumes the Done action, but nothing is saved
                            // or delivered, and the dialog stays open.
                            if (!TextUtils.isEmpty(search.getText().toString())) {
                                if (inCardDetail) {
                                    TrackingUtils.track(getContext(), "PP-S153卡片详情页-评论-输入关键字搜索-点击“完成”", null);
                                } else {
                                    //统计
                                    TrackingUtils.track(getContext(), "PP-S146正文中输入#号-输入关键字搜索-点击“完成”", null);
                                }
                                saveTagHistory(search.getText().toString());
                                listener.onTagSelected(search.getText().toString());
                                dismissAllowingStateLoss();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        // The debounce runs on the main-thread scheduler, so onSearchTextChanged sees the text
        // only after 600 ms of no typing and can touch views directly.
        RxTextView.textChanges(search).debounce(600, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                onSearchTextChanged((CharSequence) o);
            }

            public void onSearchTextChanged(CharSequence s) {
                if (s.length() > 0) {
                    clear.setVisibility(View.VISIBLE);
                    if (firstInput) {
                        firstInput = false;
                        //statistic
                        if (searchType == 0) {
                            TrackingUtils.track(getContext(), "PP-S139分类页-输入关键字搜索", null);
                        } else {
                            TrackingUtils.track(getContext(), "PP-S144正文中输入#号-输入关键字搜索", null);
                        }

                    }
                    presenter.search(true, search.getText().toString());
                } else {
                    clear.setVisibility(View.GONE);
                    // Empty text clears search results, but a history list that is shown with its
                    // header is kept.
                    if (!adapter.isShowHeader()) {
                        adapter.setTags(null);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The stored string always starts with a comma, as in ",a,b". Because of that, split yields an
     * empty first element, and the list is capped at ten tags. With nine tags, tmp has length 10,
     * so the last nine are kept and the new tag brings the total to ten. With eight tags, tmp has
     * length 9 and the tag is simply appended.
     */
    private void saveTagHistory(String tag) {
        StringBuilder builder = null;
        String tags = PoemPreferences.getString(getContext(), "tag_history");
        builder = new StringBuilder(tags);

        if (TextUtils.isEmpty(tags)) {
            builder.append("," + tag);
        } else if (!(tags + ",").contains("," + tag + ",")) {
            String[] tmp = tags.split(",");
            if (tmp.length < 10) {
                builder.append("," + tag);
            } else {
                builder = new StringBuilder();
                // keep the nine most recent entries
                for (int i = tmp.length - 9; i < tmp.length; i++) {
                    builder.append("," + tmp[i]);
                }
                builder.append("," + tag);
            }
        }

        PoemPreferences.saveString(getContext(), "tag_history", builder.toString());
    }


    @Override
    public void onResult(TagSearchContract.Presenter presenter) {

    }

    @Override
    public void showVirus(Virus v, int position) {

    }

    /**
     * In mode 0 the list is cleared and the empty label appears after 700 ms. In other modes the
     * typed text becomes the only row, so it can still be picked as a new tag.
     */
    @Override
    public void showEmptyState() {
        if (this == null || !isAdded()) {
            return;
        }
        if (searchType == 0) {
            adapter.setTags(null);
            adapter.notifyDataSetChanged();
            empty.postDelayed(new Runnable() {
                @Override
                public void run() {
                    empty.setVisibility(View.VISIBLE);
                }
            }, 700);
        } else {
            // This top padding is the one used for result rows; replaceTags resets it to zero for
            // the header view.
            recyclerView.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.tag_right), 0, 0);
            adapter.setShowHeader(false);
            if (adapter.getTags() != null) {
                adapter.getTags().clear();
            } else {
                adapter.setTags(new ArrayList<String>());
            }
            adapter.getTags().add(search.getText().toString());
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * With replace the list is swapped in whole. Without it the page is appended to the adapter's
     * current list, which assumes an earlier replace has already set one.
     */
    @Override
    public void showSearchResults(List<String> list, boolean replace) {

        if (this == null || !isAdded()) {
            return;
        }

        empty.setVisibility(View.GONE);
        recyclerView.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.tag_right), 0, 0);
        adapter.setShowHeader(false);
        // The query is inserted at position 0 of the caller's list, not a copy, and only if it
        // isn't already in the list: on the first page alone, the top of the results.
        if (searchType == 1 && replace) {
            addQueryToList(list);
        }
        if (replace) {
            adapter.setTags(list);
        } else {
            adapter.getTags().addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This mutates the caller's list, so it must run before that list is handed to the adapter.
     */
    private void addQueryToList(List<String> list) {
        if (!list.contains(search.getText().toString())) {
            list.add(0, search.getText().toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        }

    }


    /**
     * Marks the adapter as having reached the end of the results.
     */
    @Override
    public void showListEnd() {
        adapter.setReachedEnd(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingMore(boolean loading) {
        // Only the end of loading resets the end flag; true changes nothing.
        if (!loading) {
            adapter.setReachedEnd(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showToast(String text) {
        CommonUtils.showToast(getContext(), text);
    }

    /**
     * Reverses the caller's list in place. Since saveTagHistory appends new tags at the end,
     * reversing stored history puts the newest tag first. Showing the header also switches off
     * paging and the empty-text clearing.
     */
    @Override
    public void replaceTags(List<String> tages) {
        Collections.reverse(tages);
        recyclerView.setPadding(0, 0, 0, 0);
        adapter.setShowHeader(true);
        adapter.setTags(tages);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.cancel, R.id.clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.clear:
                // Setting the text to empty also reaches the debounced watcher 600 ms later, by
                // which time the adapter has already been cleared here.
                search.setText("");
                clear.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                adapter.setTags(null);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Must be called before the Done key is used, because its value is read when Done is pressed.
     */
    public void setFromCardDetail(boolean fromCardDetail) {
        inCardDetail = fromCardDetail;
    }
}
