/*
 * Binds an InviteDialog to views under a layout root. The constructor fills the dialog's
 * inviteHint and inviteCode fields. It also gives six clickable views a debouncing listener that
 * passes the tapped view to the dialog's single onClick(View), so that method must tell them apart
 * by id. The six views are also kept in private fields here, so unbind can detach their listeners.
 * unbind then clears the dialog fields and the target, and a second call throws.
 */
package com.midevo.paperplane.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class InviteDialog_ViewBinding<T extends InviteDialog> implements Unbinder {
    private View backView;
    private View circleView;
    protected T target;
    private View weiboView;
    private View wechatView;
    private View qqView;
    private View qzoneView;

    public InviteDialog_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing under source or the view is not a
        // TextView; the quoted text names the field in that error.
        target.inviteHint = Utils.findRequiredViewAsType(source, R.id.invite_hint, "field 'inviteHint'", TextView.class);
        target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.wechat, "method 'onClick'");
        this.wechatView = view;
        // A DebouncingOnClickListener ignores a click that comes too soon after an earlier one, so
        // a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.circle, "method 'onClick'");
        this.circleView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.weibo, "method 'onClick'");
        this.weiboView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.qq, "method 'onClick'");
        this.qqView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.qzone, "method 'onClick'");
        this.qzoneView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        this.backView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local so the null check and the clearing below use the same
        // reference.
        T target = this.target;
        if (target == null) {
            // This is reached on a second unbind, because the last step sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.inviteHint = null;
        target.inviteCode = null;
        // Each listener is removed before its reference is dropped, so a view that outlives the
        // binding no longer calls into the dialog.
        this.wechatView.setOnClickListener(null);
        this.wechatView = null;
        this.circleView.setOnClickListener(null);
        this.circleView = null;
        this.weiboView.setOnClickListener(null);
        this.weiboView = null;
        this.qqView.setOnClickListener(null);
        this.qqView = null;
        this.qzoneView.setOnClickListener(null);
        this.qzoneView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.target = null;
    }
}
