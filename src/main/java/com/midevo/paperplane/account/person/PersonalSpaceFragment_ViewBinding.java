/*
 * Connects PersonalSpaceFragment's view fields to views found by id in a source view. Clicks on
 * chat, up_with, follow_action and backImageView are routed to the fragment's onClick. The
 * constructor does all the lookups and listener setup, and unbind reverses them; unbind may run
 * only once. The four clickable views are kept in fields of their own, so unbind can remove their
 * listeners even after the fragment's fields are cleared.
 */
package com.midevo.paperplane.account.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalSpaceFragment_ViewBinding<T extends PersonalSpaceFragment> implements Unbinder {
    /**
     * The fragment being bound. It is set to null by unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Views that hold click listeners, kept for unbind; backClick has no matching field in the
     * fragment.
     */
    private View chatClick;
    private View upWithClick;
    private View followActionClick;
    private View backClick;

    public PersonalSpaceFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field when the id is missing from
        // source or the view has another type, so a layout mismatch fails at bind time.
        target.avatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
        target.sex = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", ImageView.class);
        target.userName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.virusCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.virus_count, "field 'virusCount'", TextView.class);
        // For a clickable view, the view is looked up once, then cast into the field and given a
        // listener, so the field and the listener share one instance.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'onClick'");
        target.chat = butterknife.internal.Utils.castView(view, R.id.chat, "field 'chat'", RelativeLayout.class);
        chatClick = view;
        // The debouncing listener drops clicks that arrive in quick succession. It passes the
        // clicked view on, so onClick can switch on its id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.fansCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'fansCount'", TextView.class);
        target.upPercent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.up_percent, "field 'upPercent'", TextView.class);
        target.noPost = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_post, "field 'noPost'", LinearLayout.class);
        target.who = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.who, "field 'who'", TextView.class);
        target.whoChanel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.who_chanel, "field 'whoChanel'", TextView.class);
        target.unreadDot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.unread_dot, "field 'unreadDot'", ImageView.class);
        target.allRead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.all_read, "field 'allRead'", TextView.class);
        View view2 = butterknife.internal.Utils.findRequiredView(source, R.id.up_with, "field 'upWith' and method 'onClick'");
        target.upWith = butterknife.internal.Utils.castView(view2, R.id.up_with, "field 'upWith'", RelativeLayout.class);
        upWithClick = view2;
        view2.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.root = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        target.bottom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RelativeLayout.class);
        target.followStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.follow_status, "field 'followStatus'", TextView.class);
        View view3 = butterknife.internal.Utils.findRequiredView(source, R.id.follow_action, "field 'followAction' and method 'onClick'");
        target.followAction = butterknife.internal.Utils.castView(view3, R.id.follow_action, "field 'followAction'", RelativeLayout.class);
        followActionClick = view3;
        view3.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.noVirus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_virus, "field 'noVirus'", LinearLayout.class);
        target.arrow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
        target.joinTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.join_time, "field 'joinTime'", TextView.class);
        // The back button is only a click target; no field receives it.
        View view4 = butterknife.internal.Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
        backClick = view4;
        view4.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.avatar = null;
        target.sex = null;
        target.userName = null;
        target.virusCount = null;
        target.chat = null;
        target.fansCount = null;
        target.upPercent = null;
        target.noPost = null;
        target.who = null;
        target.whoChanel = null;
        target.unreadDot = null;
        target.allRead = null;
        target.upWith = null;
        target.root = null;
        target.bottom = null;
        target.followStatus = null;
        target.followAction = null;
        target.noVirus = null;
        target.arrow = null;
        target.joinTime = null;

        // Listeners are removed so the detached views stop calling into the fragment.
        chatClick.setOnClickListener(null);
        chatClick = null;
        upWithClick.setOnClickListener(null);
        upWithClick = null;
        followActionClick.setOnClickListener(null);
        followActionClick = null;
        backClick.setOnClickListener(null);
        backClick = null;

        // Cleared last, which marks the binding as spent.
        this.target = null;
    }
}
