/*
 * Binds the five views of an image row into an ImgViewHolder's fields when constructed, and clears
 * them again on unbind. Each lookup needs a view of the stated type with that id in the row
 * layout; the quoted field name only labels the error raised when one is missing. unbind works
 * once: it nulls the fields and the target, so a second call finds no target and throws
 * IllegalStateException.
 */
package com.midevo.paperplane.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MyVirusAdapter$ImgViewHolder_ViewBinding<T extends MyVirusAdapter.ImgViewHolder> implements Unbinder {
    /**
     * Held until unbind and null afterwards; that null is how a repeated unbind is detected.
     */
    protected T target;

    public MyVirusAdapter$ImgViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.coverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
        target.viewTextView = Utils.findRequiredViewAsType(source, R.id.viewTextView, "field 'viewTextView'", TextView.class);
        target.speedTextView = Utils.findRequiredViewAsType(source, R.id.speedTextView, "field 'speedTextView'", TextView.class);
        target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.coverImageView = null;
        target.viewTextView = null;
        target.speedTextView = null;
        target.videoCover = null;
        target.title = null;

        this.target = null;
    }
}
