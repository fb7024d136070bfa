/*
 * Fills LinkWebViewFragment's four bound view fields from the layout root and sends debounced
 * clicks on the back image to the fragment's onClick(). The back image's View is also kept here so
 * unbind can clear its listener. unbind then nulls the fragment's fields and the target, and a
 * second call throws IllegalStateException.
 */
package com.midevo.paperplane.linkWebView;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class LinkWebViewFragment_ViewBinding<T extends LinkWebViewFragment> implements Unbinder {
    private View backImageView;
    protected T target;

    public LinkWebViewFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
        // One lookup serves both the field and the click handler. castView then checks that the
        // view is an ImageView before it is stored.
        View view = Utils.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'onClick'");
        target.backImageView = Utils.castView(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
        this.backImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.rootLay = Utils.findRequiredViewAsType(source, R.id.root_lay, "field 'rootLay'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.webView = null;
        target.backImageView = null;
        target.titleLayout = null;
        target.rootLay = null;
        // The listener is removed because the fragment's field is already null, yet the view
        // itself could still deliver a click to the target.
        this.backImageView.setOnClickListener(null);
        this.backImageView = null;
        this.target = null;
    }
}
