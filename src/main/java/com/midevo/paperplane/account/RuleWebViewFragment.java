package com.midevo.paperplane.account;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;

/**
 * The rules of the game: how cards spread, speed-ups, balance and invites. The page ships with
 * the app (assets/rule.html).
 */
public class RuleWebViewFragment extends DialogFragment {
    @BindView(R.id.web)
    WebView webView;
    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.root_lay)
    RelativeLayout rootLay;
    @BindView(R.id.title)
    TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme must be set before the dialog is created, which is why this happens in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link_webview, container, false);
        ButterKnife.bind(this, view);
        title.setText("规则说明");
        // The path is relative to the assets folder, so renaming rule.html there breaks this page.
        webView.loadUrl("file:///android_asset/rule.html");
        return view;
    }

    /**
     * The back arrow is the only click this fragment binds.
     */
    @OnClick(R.id.backImageView)
    public void onClick() {
        dismiss();
    }
}
