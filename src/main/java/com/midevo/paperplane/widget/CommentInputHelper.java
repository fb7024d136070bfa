/*
 * Links a comment text field to its send button and to an anchor view. A text watcher enables the
 * button only while the field holds some non-whitespace text. A layout listener changes the
 * field's line spacing when its bottom edge moves. A global layout listener on the anchor shows
 * the button while the root view is more than 400 pixels taller than the anchor; otherwise it
 * hides the button and notifies the registered listener. setReplyTo chooses the reply target and
 * the hint and shows or hides the soft input, and buildComment packages the current user, that
 * target and the typed text into a Comment.
 */
package com.midevo.paperplane.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.Userinfo;

public class CommentInputHelper {

    private InputMethodManager inputMethodManager;
    private Context context;
    private EditText editText;
    private TextView sendButton;
    private View anchorView;
    /**
     * Reply target that buildComment uses as the receiver; it stays null until setReplyTo is given
     * a user, and null means the comment has no receiver.
     */
    private Userinfo replyTo;
    /**
     * May stay null; it is called each time the anchor's height difference changes to 400 pixels
     * or less.
     */
    private OnKeyboardHiddenListener keyboardListener;

    public interface OnKeyboardHiddenListener {
        void onKeyboardHidden();
    }

    public void setKeyboardListener(OnKeyboardHiddenListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public CommentInputHelper(Context context, final EditText editText, TextView sendButton, View anchorView) {
        this.context = context;
        this.editText = editText;
        this.sendButton = sendButton;
        this.anchorView = anchorView;
        initListeners();
    }

    private void initListeners() {
        // Fetched during construction, because setReplyTo calls this manager on every call.
        inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        editText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        	@Override
        	public void onLayoutChange(View view, int left, int top, int right, int bottom,
        			int oldLeft, int oldTop, int oldRight, int oldBottom) {
        		// Spacing is reset only after the first layout, and only when the bottom moved
        		// because the field grew or shrank.
        		if (oldBottom != 0 && oldBottom != bottom) {
        			// Example: wrapping from one line to two moves the bottom edge, so 16 pixels
        			// of extra spacing are added; shrinking back to a single line resets it to 1.
        			int lineCount = editText.getLineCount();
        			if (lineCount <= 1) {
        				editText.setLineSpacing(1, 1);
        			} else {
        				editText.setLineSpacing(16, 1); 
        			}
        		}
        	}
        });
        
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The pattern must match the whole text, so "   " disables the button and " a"
                // enables it; the length check handles the empty field.
                if (editable.length() == 0 || editable.toString().matches("\\s*")) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }


        });
        if (anchorView != null) {
            ViewTreeObserver viewTreeObserver = anchorView.getViewTreeObserver();
            if (viewTreeObserver != null)
                viewTreeObserver
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            // Starts at 0 and keeps the previous difference, so the visibility
                            // change and the callback run only when the difference actually
                            // changes.
                            int lastHeightDiff;

                            @Override
                            public void onGlobalLayout() {
                                View view = anchorView.getRootView();
                                if (view != null) {
                                    // Example: a root view of 1920 and an anchor of 1200 give 720,
                                    // which shows the button; if the anchor grows back to 1900,
                                    // the difference of 20 hides the button and fires
                                    // onKeyboardHidden.
                                    int heightDiff = view.getHeight()
                                            - anchorView.getHeight();
                                    if (heightDiff != lastHeightDiff)
                                        if (heightDiff > 400) {
                                            sendButton.setVisibility(View.VISIBLE);
                                        } else {
                                            sendButton.setVisibility(View.GONE);
                                            if (keyboardListener != null) {
                                                keyboardListener.onKeyboardHidden();
                                            }
                                        }
                                    lastHeightDiff = heightDiff;
                                }
                            }
                        });
        }
    }

    public void setReplyTo(Userinfo replyTo) {
        this.replyTo = replyTo;
        // The soft input is requested before the branch, and again in the non-null branch after
        // focus has been taken.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        if (replyTo != null) {
            editText.setHint("@" + replyTo.getNickname() + ": ");
            // Clears any earlier draft so that only the "@nickname: " hint shows for the new
            // reply.
            editText.setText("");
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            // A null target clears the hint and the text and hides the soft input from this
            // field's window.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.setHint("");
            editText.setText("");
        }
    }

    /**
     * Copies only the id, nickname and head image URL into a fresh Userinfo; any other fields keep
     * their defaults.
     */
    private Userinfo copyUserinfo(Userinfo userinfo) {
        Userinfo item = new Userinfo();
        item.setUser_id(userinfo.getUser_id());
        item.setNickname(userinfo.getNickname());
        item.setHeadimgurl(userinfo.getHeadimgurl());
        return item;
    }

    public Comment buildComment() {
        Comment comment = new Comment();
        // Only the sender is copied; the receiver is the replyTo object itself, and the content is
        // the raw text, including surrounding whitespace.
        comment.setSender(copyUserinfo(MyApplication.getInstance().getUserInfo()));
        comment.setReceiver(replyTo);
        comment.setContent(editText.getText().toString());
        return comment;
    }

}
