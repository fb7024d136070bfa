/*
 * Connects ResetA's next button and phone field to views in the inflated layout, and sends next
 * and back clicks to ResetA.onClick through debouncing listeners. Lookups throw when an id is
 * missing or has the wrong type. unbind clears the fields and listeners so the views can be
 * released, and a second call throws.
 */
package com.midevo.paperplane.login_singup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class ResetA_ViewBinding<T extends ResetA> implements Unbinder {

    /**
     * Set to null by unbind, and that null is what marks the bindings as cleared.
     */
    protected T target;
    private View backView;
    private View nextView;

    public ResetA_ViewBinding(T target, View source) {
        this.target = target;

        // Finds the view once and uses it both for the field and for the click listener.
        nextView = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = Utils.castView(nextView, R.id.next, "field 'next'", Button.class);
        // Debouncing drops a second tap that arrives before the first is handled, so one tap sends
        // one code request.
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        // The back icon has only a click binding and no field.
        backView = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise dereference views that were
        // already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.next = null;
        target.phone = null;

        // Removes the listeners because they hold the target fragment, then drops the view
        // references.
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
