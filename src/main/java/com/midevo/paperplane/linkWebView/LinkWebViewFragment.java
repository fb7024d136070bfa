/*
 * Shows a web page in a dialog fragment whose title bar slides down once the view is built and
 * slides back up before the dialog closes. Call setUrl before the view is created, because
 * onViewCreated loads the stored url. The url is saved to and restored from the instance state
 * under "url", so a recreated fragment loads it again. The back image and the dialog's back key
 * both go through hideTitle. hideTitle runs the optional callback and dismisses only when its
 * animation ends.
 */
package com.midevo.paperplane.linkWebView;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.BitmapUtils;
import com.midevo.paperplane.widget.SimpleListener;

public class LinkWebViewFragment extends DialogFragment {
    @BindView(R.id.backImageView)
    ImageView backImageView;
    /**
     * Checked for null before use in hideTitle, so it can stay unset.
     */
    private SimpleListener dismissCallback;
    @BindView(R.id.root_lay)
    RelativeLayout rootLay;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    private String url;
    @BindView(R.id.web)
    WebView webView;

    /** The address the web view loads; set it before the dialog is shown. */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the Dialog with getTheme().
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
        if (savedInstanceState != null) {
            this.url = savedInstanceState.getString("url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", this.url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // It is inflated with a null parent, so no container's layout params are applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_link_webview, null);
        ButterKnife.bind(this, view);
        showTitle();
        return view;
    }

    private void showTitle() {
        // The post runs the slide later on the UI thread, after onCreateView has returned the
        // view, rather than while it is still being built.
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                LinkWebViewFragment.this.titleLayout.setVisibility(View.VISIBLE);
                // The bar starts 88 dp above its place, converted to pixels, and moves down to
                // offset 0 over 200 ms, slowing as it arrives.
                TranslateAnimation transAnimation = new TranslateAnimation(0.0f, 0.0f, -BitmapUtils.dpToPx(LinkWebViewFragment.this.getActivity(), 88.0f), 0.0f);
                transAnimation.setInterpolator(new DecelerateInterpolator());
                transAnimation.setDuration(200L);
                LinkWebViewFragment.this.titleLayout.startAnimation(transAnimation);
            }
        });
    }

    private void hideTitle() {
        TranslateAnimation transAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -BitmapUtils.dpToPx(getActivity(), 88.0f));
        transAnimation.setInterpolator(new DecelerateInterpolator());
        transAnimation.setDuration(200L);
        transAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter the bar would snap back into place once the animation ends;
                // making it INVISIBLE keeps it hidden until the dialog is gone.
                LinkWebViewFragment.this.titleLayout.setVisibility(View.INVISIBLE);
                if (LinkWebViewFragment.this.dismissCallback != null) {
                    LinkWebViewFragment.this.dismissCallback.onAction();
                }
                // Dismissal waits for the end of the slide, so the bar is seen leaving before the
                // dialog closes.
                LinkWebViewFragment.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.titleLayout.startAnimation(transAnimation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBlockNetworkImage(false);
        // A plain WebViewClient keeps followed links inside this WebView rather than passing them
        // to another app.
        this.webView.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW exists from API 21 and stops an https page from loading
            // http resources; older versions keep their default.
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        this.webView.loadUrl(this.url);
    }

    @OnClick(R.id.backImageView)
    public void onClick() {
        hideTitle();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog overrides onBackPressed, so the back key plays the same slide-up as
        // the back image instead of closing at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                LinkWebViewFragment.this.hideTitle();
            }
        };
    }
}
