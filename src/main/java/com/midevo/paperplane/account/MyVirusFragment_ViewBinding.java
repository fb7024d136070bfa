/*
 * Binds the empty label, the grid and the pull-to-refresh frame into MyVirusFragment's fields,
 * wires the back image to back(), and undoes both on unbind. Each of the four views must be in the
 * layout, or construction fails with an error naming the field or method. Clicks go through
 * DebouncingOnClickListener, so several taps in quick succession lead to one back() call.
 */
package com.midevo.paperplane.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyVirusFragment_ViewBinding<T extends MyVirusFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener from this view.
     */
    private View backView;

    public MyVirusFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.backImageView, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.empty = null;
        target.recyclerView = null;
        target.ptrFrame = null;

        // Removing the listener before the target is dropped stops later taps from calling back()
        // on a cleared binding.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
