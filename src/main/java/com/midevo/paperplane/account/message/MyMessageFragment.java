/*
 * Shows the user's notifications as a full-screen dialog. Pull-to-refresh asks
 * MessagePresenterImpl for the first page and scrolling near the bottom asks it for the next one;
 * the presenter answers through the MessageView methods, which update MyMessageAdapter's list and
 * footer. Tapping reply opens the bottom comment bar aimed at that comment's sender, and send
 * passes the built comment to the presenter. commentBox exists only after initCommentBox has run,
 * so reply and send depend on that call coming first.
 */
package com.midevo.paperplane.account.message;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.account.VirusItemListener;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Message;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.virus_detail.VirusDetail;
import com.midevo.paperplane.widget.CommentInputHelper;
import com.midevo.paperplane.widget.ReloadHeaderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MyMessageFragment extends DialogFragment implements VirusItemListener, MessageContract.MessageView  {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.post_text)
    EditText postText;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.bottom_bar)
    RelativeLayout bottomBar;
    private LinearLayoutManager layoutManager;
    private MyMessageAdapter adapter;
    private MessagePresenterImpl presenter;
    private CommentInputHelper commentBox;

    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.root_lay)
    RelativeLayout rootLay;
    int visibleItemCount;   //每页的数量
    int firstVisibleItem;   //当前第一个可见的item的位置
    int totalItemCount;     //总数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app theme to the dialog with the normal style.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mymessage, null);

        ButterKnife.bind(this, v);
        // initViews runs before presenter is created; this works because its handlers read
        // presenter only when they fire, which is later.
        initViews();
        presenter = new MessagePresenterImpl(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posting delays the automatic refresh until the view is attached; the refresh then calls
        // loadNotifications(true) through the handler.
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        });
    }

    private void initViews() {

        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadNotifications(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        ReloadHeaderView header = new ReloadHeaderView(getActivity());
        ptrFrame.setHeaderView(header);
        // The header is also registered as a UI handler so it follows the pull and refresh states.
        ptrFrame.addPtrUIHandler(header);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new MyMessageAdapter(getContext(), this);
        adapter.setReplyListener(new MyMessageAdapter.OnReplyListener() {
            @Override
            public void onReply(Userinfo userinfo, String vid) {
                TrackingUtils.track(getContext(), "PP-S035“消息通知”页-点击“回复”", null);
                bottomBar.setVisibility(View.VISIBLE);
                // Relies on commentBox having been created by initCommentBox.
                commentBox.setReplyTo(userinfo);
                // The presenter keeps the card id of the comment being answered.
                presenter.setVid(vid);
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
                // Only downward scrolls can ask for the next page.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)
                            recyclerView.getLayoutManager();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    // The total includes the footer row: with the first visible item at 8, 5
                    // children and 13 items, 8 + 5 >= 13 asks for more.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        presenter.loadNotifications(false);
                    }
                }
            }
        });

    }

    @Override
    public void onItemSelected(Virus virus, int position) {
        TrackingUtils.track(getContext(), "PP-S037“消息通知页”-点击进入卡片详情页", null);
        // Wraps the card in a CardVirus because the detail dialog takes that type.
        VirusDetail detail = new VirusDetail();
        CardVirus cv = new CardVirus();
        cv.setVirus(virus);
        detail.setVirus(cv);
        detail.show(getFragmentManager(), "dialog");
    }


    @Override
    public void showEmpty() {
        // The empty text appears 700 ms after the call. showMessages hides it again.
        empty.postDelayed(new Runnable() {
            @Override
            public void run() {
                empty.setVisibility(View.VISIBLE);
            }
        }, 700);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the hidden state acts on this change, by hiding the comment bar.
        if (newConfig.hardKeyboardHidden ==
                Configuration.HARDKEYBOARDHIDDEN_NO) {
            //显示了
        } else if (newConfig.hardKeyboardHidden ==
                Configuration.HARDKEYBOARDHIDDEN_YES) {
            //隐藏了
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(MessageContract.MessagePresenter presenter) {

    }

    @Override
    public void showMessages(List<Message> messages, boolean refresh) {
        // Hides the empty text at once when any page arrives.
        empty.setVisibility(View.GONE);
        if (refresh) {
            adapter.setMessages(messages);
        } else {
            // Appending needs a list already set by a refresh, and adds to that same list object.
            adapter.getMessages().addAll(messages);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // Switches the footer to the end marker. onLoadStarted(false) switches it back to loading.
        adapter.setFooterEnd(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // The next scroll asks for the page again.
        adapter.setFooterFailed();
        adapter.notifyDataSetChanged();
        // getString needs the fragment to be attached, so the toast is skipped once it has been
        // detached.
        if (isAdded()) {
            CommonUtils.showToast(getContext(), getString(R.string.networkError));
        }
    }

    @Override
    public void initCommentBox() {
        // Builds the helper on the post text, the send button and the root layout, and hides the
        // bottom bar whenever the keyboard closes.
        commentBox = new CommentInputHelper(getContext(), postText, send, rootLay);
        commentBox.setKeyboardListener(new CommentInputHelper.OnKeyboardHiddenListener() {
            @Override
            public void onKeyboardHidden() {
                bottomBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCommentSent() {
        // Clears the reply target so the next comment is not aimed at the previous sender.
        commentBox.setReplyTo(null);
        bottomBar.setVisibility(View.GONE);
        CommonUtils.showToast(getContext(), "发布成功");
    }

    @Override
    public void onLoadStarted(boolean refresh) {
        if (refresh) {
            // A refresh load ends the pull animation; a paging load puts the footer back into its
            // loading state.
            ptrFrame.refreshComplete();
        } else {
            adapter.setFooterEnd(false);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.send)
    public void onClick() {
        // Sends the comment built from the input box to the presenter.
        presenter.sendComment(commentBox.buildComment());
    }
}
