/*
 * Base DialogFragment that applies AppTheme with STYLE_NORMAL on creation, keeps DialogFragment's
 * default view creation, and calls ImageLoader.init with its context whenever it is destroyed.
 */
package com.midevo.paperplane;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevo.paperplane.utils.ImageLoader;

public class BaseFragment  extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown as a dialog, the fragment uses AppTheme instead of a dialog theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs each time any subclass instance is destroyed, after the superclass teardown.
        ImageLoader.init(getContext() );
    }

}
