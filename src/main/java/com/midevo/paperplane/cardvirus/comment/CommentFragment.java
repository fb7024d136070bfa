/*
 * Shows a bottom-anchored dialog with a card's comment list and an input bar for posting, replying
 * and deleting. A CommentPresenter built in onCreate does the loading and posting and calls back
 * through the CommentView methods; these update the adapter's shared list and notify it. The input
 * side starts only in onInputReady, which builds the CommentInputHelper and watches the text. That
 * watcher colors "#tag#" pairs and opens a tag search when a new '#' appears. Order matters:
 * setTargetId before onCreate, views bound before setUpViews and presenter.start, and onInputReady
 * before any send or reply.
 */
package com.midevo.paperplane.cardvirus.comment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import rx.Subscriber;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.cardvirus.CardVirusActivity;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.tag_search.TagSearchFragment;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.widget.CommentInputHelper;
import com.midevo.paperplane.widget.PopUpPickFragment;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentFragment extends DialogFragment implements CommentContract.CommentView {


    /**
     * Returned by ButterKnife.bind and used in onDestroyView to clear the view fields and click
     * listeners.
     */
    private Unbinder unbinder;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.comment_list)
    RecyclerView commentList;
    private CommentPresenter presenter;
    /**
     * Read once in onCreate when the presenter is built; assigning it later does not reach that
     * presenter.
     */
    private String targetId;
    private CommentAdapter adapter;
    private CommentInputHelper inputHelper;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.post_text)
    EditText postText;
    @BindView(R.id.bottom_bar)
    RelativeLayout bottomBar;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.empty)
    TextView empty;

    /**
     * Set just before highlightTags replaces the text, so the text-change event caused by that
     * replacement is skipped rather than highlighted again.
     */
    private boolean suppressTextChange = false;
    //count number of # to judge if it is need to pop up search fragment
    private int lastTagCount = 0;
    /**
     * The last scroll measurements, written only by onScrolled on downward scrolls and read again
     * by onCommentPosted; all stay 0 until the first such scroll.
     */
    int totalCount;
    int firstVisiblePosition;
    int visibleCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
        // The presenter gets targetId's value at this moment, so setTargetId must already have
        // been called.
        presenter = new CommentPresenter(this, targetId);
        adapter = new CommentAdapter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, null);
        unbinder = ButterKnife.bind(this, view);
        // setUpViews needs the bound views, so it must follow bind; presenter.start comes after
        // the adapter is attached to the list.
        setUpViews();
        presenter.start();
        return view;
    }

    private void setUpViews() {

        adapter.setListener(new CommentAdapter.CommentListener() {
            @Override
            public void onItemClick(final Comment comment, final int position) {

                // Tapping one's own comment offers to delete it; tapping any other comment makes
                // its sender the reply target.
                if (comment.getSender().getUser_id().equals(MyApplication.getInstance()
                        .getUserInfo().getUser_id())) {

                    // The picker gets a single action: deleting this comment at its row position.
                    PopUpPickFragment dialogFragment = new PopUpPickFragment();
                    List<View.OnClickListener> listeners = new ArrayList<>();
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.deleteComment(comment, position);
                        }
                    });

                    dialogFragment.setTitleRes(R.string.virus_delete_comment);
                    dialogFragment.setListeners(listeners);
                    dialogFragment.show(getFragmentManager(), "dialog");

                } else {
                    // inputHelper is created only in onInputReady, so this depends on that
                    // callback having already arrived.
                    inputHelper.setReplyTo(comment.getSender());
                }

            }

            @Override
            public void onTagClick(String name) {
                // Opens a tag view as a dialog, filtered by the tapped tag name.
                CardVirusActivity cardVirusActivity = new CardVirusActivity();
                cardVirusActivity.setTagName(name);
                cardVirusActivity.show(getFragmentManager(), "dialog");
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        commentList.setLayoutManager(layoutManager);
        commentList.setAdapter(adapter);

        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list, so upward ones skip the
                // check.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    // Loads more once the last row is in view: with first visible row 10, 5 rows
                    // on screen and 15 items, 10 + 5 >= 15 calls loadComments(false).
                    if ((firstVisiblePosition + visibleCount) >= totalCount) {
                        presenter.loadComments(false);
                    }

                }

            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        // Full width and as tall as its content, attached to the bottom edge; a touch outside the
        // window cancels it.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; the views must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onInputReady() {
        // inputHelper is null until this runs, and both onPostSend and the reply path use it.
        inputHelper = new CommentInputHelper(getContext(), postText, send, root);
        observePostText();
    }

    private void observePostText() {
        // Handles the text only after 600 ms without typing, on the main thread, because
        // handleText edits the EditText.
        RxTextView.textChanges(postText)
                .debounce(600L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleText((CharSequence) o);

                    }

                    public void handleText(CharSequence o) {
                        // Non-empty text is highlighted and its '#' count compared with the stored
                        // one. Going from "hi" (0) to "hi #" (1) opens the tag search, while
                        // deleting a '#' only lowers the stored count. The other branch either
                        // consumes the event caused by highlightTags' own setText or, on empty
                        // text, resets the count to 0.
                        if (!suppressTextChange && o.length() > 0) {

                            int tagCount = highlightTags(o.toString());
                            if (tagCount > lastTagCount) {
                                showTagSearch();
                            }
                            lastTagCount = tagCount;
                        } else {
                            if (o.length() == 0) {
                                lastTagCount = 0;
                            }
                            suppressTextChange = false;
                        }
                    }
                });
    }

    private void showTagSearch() {
        TagSearchFragment tagSearchFragment = new TagSearchFragment();
        tagSearchFragment.setSearchType(1);
        tagSearchFragment.setListener(new TagSearchFragment.OnTagSelectedListener() {
            @Override
            public void onTagSelected(String tag) {
                // The picked tag becomes the closing half of a pair plus a space: after a typed
                // "#", choosing "travel" gives "#travel# ".
                tag = tag + "# ";
                final int selection = postText.getSelectionStart();
                final Editable editable = postText.getEditableText();
                // Counts the '#' added here, so the next text event does not reopen the search:
                // with "#travel# " the count becomes 2, and 2 is not above 2.
                lastTagCount++;
                // A cursor at the end, or none at all (-1), appends instead of inserting.
                if (selection >= 0 && selection < editable.length()) {
                    editable.insert(selection, tag);
                } else {
                    editable.append(tag);
                }
                // Posted to the view's queue, so the keyboard is forced open only after the
                // current main-thread work has finished.
                postText.post(new Runnable() {
                    @Override
                    public void run() {
                        ((InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInputFromWindow(
                                postText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    }
                });
            }

        });
        tagSearchFragment.show(getChildFragmentManager(), "dialog");
    }

    // Colors each "#tag#" pair in the input and returns the number of '#' characters
    private int highlightTags(String content) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

        Pattern pattern = Pattern.compile("([#])");
        Matcher matcher = pattern.matcher(content);
        int start = -1;
        int tagCount = 0;
        boolean inTag = false;
        boolean needFormat = false;
        // Uses the same pairing rule as CommentAdapter's linkifyHashtags: a '#' closes a tag when
        // an opener exists, the previous '#' did not just close one, and at least one character
        // lies between them.
        while (matcher.find()) {
            int itemStart = matcher.start();
            int itemEnd = matcher.end();
            // Counts every '#', paired or not, so "#a# #" returns 3.
            tagCount++;

            if (start != -1 && !inTag && matcher.start() - start > 1) {
                needFormat = true;
                inTag = true;
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4d87af"));
                spannableStringBuilder.setSpan(span, start, matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = matcher.end();
            } else {
                start = matcher.start();
                inTag = false;
            }

        }

        // The text is rewritten only when a pair was found. The old selection end is restored
        // after setText, and the flag makes the event caused by this setText be skipped.
        if (needFormat) {
            suppressTextChange = true;
            int pos = postText.getSelectionEnd();
            postText.setText(spannableStringBuilder);
            postText.setSelection(pos);
        }

        return tagCount;
    }

    @Override
    public void onCommentPosted(Comment comment) {
        empty.setVisibility(View.GONE);
        send.setEnabled(true);
        if (adapter.getComments() == null) {
            adapter.setComments(new ArrayList<Comment>());
        }
        // The new comment is appended locally only when the list end was in view at the last
        // downward scroll and the presenter reports all comments loaded; otherwise it is not added
        // here.
        if (firstVisiblePosition + visibleCount >= totalCount && presenter.allCommentsLoaded()) {
            adapter.getComments().add(comment);
            adapter.notifyItemInserted(adapter.getComments().size() - 1);
        }
        CommonUtils.showToast(getContext(), "发布成功");
        inputHelper.setReplyTo(null);
    }

    @Override
    public void onCommentsLoaded(List<Comment> commentList, boolean isRefresh) {
        if (isRefresh) {
            // On a refresh the adapter holds the given list object itself; later appends and
            // deletes change that same list.
            adapter.setComments(commentList);
        } else {
            // Appending needs a list already set by a refresh or by onCommentPosted.
            adapter.getComments().addAll(commentList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentDeleted(int pos) {
        adapter.getComments().remove(pos);
        adapter.notifyItemRemoved(pos);
        CommonUtils.showToast(getContext(), "评论删除成功");
        commentList.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(0);
            }
        }, 500L);
    }

    @Override
    public void onPostError(String msg) {
        send.setEnabled(true);
        CommonUtils.showToast(getContext(), msg);
    }

    @Override
    public void showEmpty() {
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateChanged(CommentContract.CommentState state) {

    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @OnClick(R.id.close)
    public void onClick() {
        dismiss();
    }

    @OnClick(R.id.send)
    public void onPostSend() {
        // Stays disabled until onCommentPosted or onPostError enables it again, so a second tap
        // cannot send another post while one is pending.
        send.setEnabled(false);
        presenter.postComment(inputHelper.buildComment());
    }

    @OnClick(R.id.root)
    public void onRootClick() {
        // Tapping the backdrop closes the dialog even if the fragment state has already been
        // saved.
        dismissAllowingStateLoss();
    }

    public interface ReplyListener {
        public void onReply(String userId, String userName);
    }
}
