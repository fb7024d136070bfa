/*
 * Looks up the three views of a text row and stores them in a TextViewHolder's fields, then nulls
 * those fields on unbind. The binding keeps its target until unbind, so a second unbind finds a
 * null target and throws IllegalStateException.
 */
package com.midevo.paperplane.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MyVirusAdapter$TextViewHolder_ViewBinding<T extends MyVirusAdapter.TextViewHolder> implements Unbinder {
    protected T target;

    public MyVirusAdapter$TextViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A row layout that lacks any of these ids fails here, while the holder is being
        // constructed.
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.viewTextView = Utils.findRequiredViewAsType(source, R.id.viewTextView, "field 'viewTextView'", TextView.class);
        target.speedTextView = Utils.findRequiredViewAsType(source, R.id.speedTextView, "field 'speedTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;
        target.viewTextView = null;
        target.speedTextView = null;

        this.target = null;
    }
}
