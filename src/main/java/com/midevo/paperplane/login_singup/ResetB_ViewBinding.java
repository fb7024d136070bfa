/*
 * Connects ResetB's two password fields and Save button to views in the inflated layout, and sends
 * save and back clicks to ResetB.onClick through debouncing listeners. Lookups throw when an id is
 * missing or a view has the wrong type. unbind clears the three fields and both listeners so the
 * views and the fragment can be released, and a second call throws.
 */
package com.midevo.paperplane.login_singup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class ResetB_ViewBinding<T extends ResetB> implements Unbinder {

    /**
     * Set to null by unbind; that null makes any later unbind call throw.
     */
    protected T target;
    /**
     * Kept only so unbind can remove the listener on the Save button.
     */
    private View saveView;
    private View backView;

    public ResetB_ViewBinding(T target, View source) {
        this.target = target;

        target.newpassword = Utils.findRequiredViewAsType(source, R.id.newpassword, "field " +
                "'newpassword'", EditText.class);
        target.repeatPassword = Utils.findRequiredViewAsType(source, R.id.repeat_password, "field 'repeatPassword'", EditText.class);
        // Finds the Save view once and uses it both for the field and for the click listener.
        saveView = Utils.findRequiredView(source, R.id.save, "field 'save' and method " +
                "'onClick'");
        target.save = Utils.castView(saveView, R.id.save, "field 'save'", Button.class);
        // Debouncing drops a second tap that arrives before the first is handled, so one tap sends
        // one save request.
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.newpassword = null;
        target.repeatPassword = null;
        target.save = null;

        // Removes the listeners because they hold the target fragment, then drops the view
        // references.
        saveView.setOnClickListener(null);
        saveView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
