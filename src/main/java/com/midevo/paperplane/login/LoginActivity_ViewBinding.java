/*
 * Binds LoginActivity's views. loginView is stored in the activity's field and calls login();
 * login_byphone and sign_up both call onClick(View), which switches on the view id. Each clicked
 * view is also kept here so unbind can remove its debouncing listener. unbind then clears the
 * activity field and the target, and throws if it is called again.
 */
package com.midevo.paperplane.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    private View loginByPhoneView;
    private View loginViewRef;
    protected T target;
    private View signUpView;

    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;
        // One lookup serves both the field and the login() handler, and the quoted text names both
        // if the id is missing.
        View view = Utils.findRequiredView(source, R.id.loginView, "field 'loginView' and method 'login'");
        target.loginView = view;
        // The activity's field is nulled on unbind, so this separate reference is what lets unbind
        // remove the listener.
        this.loginViewRef = view;
        // Debouncing drops a second tap that comes too quickly, so login() does not send two
        // WeChat requests for one fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.login_byphone, "method 'onClick'");
        this.loginByPhoneView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.sign_up, "method 'onClick'");
        this.signUpView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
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
        target.loginView = null;
        // The listeners are cleared before the references are dropped, so a view that outlives the
        // binding can no longer reach the activity.
        this.loginViewRef.setOnClickListener(null);
        this.loginViewRef = null;
        this.loginByPhoneView.setOnClickListener(null);
        this.loginByPhoneView = null;
        this.signUpView.setOnClickListener(null);
        this.signUpView = null;
        this.target = null;
    }
}
