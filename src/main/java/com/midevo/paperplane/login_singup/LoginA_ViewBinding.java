/*
 * Connects LoginA's widget fields and click handlers to views in the inflated layout, and undoes
 * all of it in unbind. The constructor looks up each id with ButterKnife's required-view helpers,
 * which throw when a view is missing or has the wrong type. It sets debouncing listeners that send
 * login and back clicks to onClick and forgot-password clicks to onForgetPasswordClick. unbind
 * clears the fields and listeners so the views and the fragment can be released, and calling it a
 * second time throws.
 */
package com.midevo.paperplane.login_singup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class LoginA_ViewBinding<T extends LoginA> implements Unbinder {

    /**
     * Held until unbind sets it to null; a null target is how unbind detects that the bindings
     * were already cleared.
     */
    protected T target;
    /**
     * These view references are kept only so that unbind can remove their click listeners.
     */
    private View loginView;
    private View backView;
    private View forgetView;

    public LoginA_ViewBinding(T target, View source) {
        this.target = target;

        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'",
                EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        // The description string only appears in the exception message when the id is missing from
        // the layout.
        loginView = Utils.findRequiredView(source, R.id.login, "field 'login' and " +
                "method 'onClick'");
        target.login = Utils.castView(loginView, R.id.login, "field 'login'", Button.class);
        // The debouncing listener drops a click that arrives before the previous click has been
        // handled, so a quick double tap does not send two login requests.
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back icon has no field in LoginA, only a click binding.
        backView = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The forgot-password view also has no field and goes to a handler of its own rather than
        // to onClick.
        forgetView = Utils.findRequiredView(source, R.id.forget, "method 'onClick'");
        forgetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onForgetPasswordClick();
            }
        });
    }


    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.phone = null;
        target.password = null;
        target.login = null;

        // Removes the listeners because each one holds a reference to the target fragment.
        loginView.setOnClickListener(null);
        loginView = null;
        backView.setOnClickListener(null);
        backView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;

        this.target = null;
    }
}
