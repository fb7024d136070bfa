/*
 * Shows a dialog fragment offering two choices. The picture entry opens a VirusCreate dialog and
 * the video entry opens a VideoVirusCreate dialog, both shown through the same fragment manager
 * under the tag dialog. The other bound views are only looked up and are not used here.
 */
package com.midevo.paperplane.card_create;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;

public class VirusCreatePop extends DialogFragment {
    @BindView(R.id.addImageView)
    ImageView addImageView;
    @BindView(R.id.follower)
    TextView follower;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.navView)
    View navView;
    @BindView(R.id.picture)
    TextView picture;
    @BindView(R.id.video)
    TextView video;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_card_pop,null);
        ButterKnife.bind(this,view);
        return view;
    }

    /**
     * ButterKnife routes taps on picture and video here. The popup itself stays open, since
     * neither branch dismisses it.
     */
    @OnClick({R.id.picture, R.id.video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.picture:
                new VirusCreate().show(getFragmentManager(), "dialog");

                break;
            case R.id.video:
                new VideoVirusCreate().show(getFragmentManager(), "dialog");

                break;
        }
    }
}
