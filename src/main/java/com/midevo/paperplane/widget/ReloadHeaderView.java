/*
 * Pull-to-refresh header for a PtrFrameLayout that draws a frame-by-frame image animation. While
 * the header is pulled, onUIPositionChange turns the pull percentage into one of 23 frame
 * resources. onUIRefreshBegin shows the last frame, starts a rotation animation and sets the
 * refreshing flag, which freezes those drag-driven updates. onUIReset hides the view, stops the
 * animation and clears the flag, and onUIRefreshPrepare shows the view again starting from the
 * first frame.
 */
package com.midevo.paperplane.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.midevo.paperplane.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class ReloadHeaderView extends ImageView implements PtrUIHandler {
    /**
     * True only from onUIRefreshBegin until the next onUIReset; while it is true, position changes
     * leave the image alone.
     */
    private boolean refreshing = false;
    public ReloadHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setImageResource(R.drawable.reload_00);
        setScaleType(ScaleType.CENTER_INSIDE);
        // The minimum height comes from the refresh_height dimension, so the header keeps at least
        // that height whatever frame it shows.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.refresh_height));
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setVisibility(GONE);
        // Stops the rotation started in onUIRefreshBegin, so the next pull starts from a still
        // image.
        clearAnimation();
        refreshing = false;
        System.out.println("RESET");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        System.out.println("PREER");
        setImageResource(R.drawable.reload_00);
        setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Frame 22 is the same image a full pull reaches, so the rotation starts from the frame
        // the user last saw.
        setImageResource(R.drawable.reload_22);
        Animation mRotateUpAnim = AnimationUtils.loadAnimation(getContext(),R.anim.refresh_roate);
        startAnimation(mRotateUpAnim);
        refreshing = true;
    }

    /**
     * Left empty, so the rotation keeps running until onUIReset.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Returning early keeps any later position updates from swapping out the rotating frame.
        if (refreshing) {
            return;
        }
        float progress = ptrIndicator.getCurrentPercent();
        // Frames cover values of getCurrentPercent() from 0 to 2 via index = (int)(23 * progress / 2). For example, 1.0
        // gives 11 and 2.0 gives 23. Index 23, or any value above 2, leaves the current frame in
        // place.
        if (progress / 2 <= 1) {
            // The int cast truncates; for example, a progress of 0.5 gives 23 * 0.5 / 2 = 5.75,
            // which becomes frame 5.
            int index = (int) (23 * progress / 2);
            String str = String.format("%02d",index);
            switch (index) {
                case 0:
                    setImageResource(R.drawable.reload_00);
                    break;
                case 1:
                    setImageResource(R.drawable.reload_01);
                    break;
                case 2:
                    setImageResource(R.drawable.reload_02);
                    break;
                case 3:
                    setImageResource(R.drawable.reload_03);
                    break;
                case 4:
                    setImageResource(R.drawable.reload_04);
                    break;
                case 5:
                    setImageResource(R.drawable.reload_05);
                    break;
                case 6:
                    setImageResource(R.drawable.reload_06);
                    break;
                case 7:
                    setImageResource(R.drawable.reload_07);
                    break;
                case 8:
                    setImageResource(R.drawable.reload_08);
                    break;
                case 9:
                    setImageResource(R.drawable.reload_09);
                    break;

                case 10:
                    setImageResource(R.drawable.reload_10);
                    break;
                case 11:
                    setImageResource(R.drawable.reload_11);
                    break;
                case 12:
                    setImageResource(R.drawable.reload_12);
                    break;
                case 13:
                    setImageResource(R.drawable.reload_13);
                    break;
                case 14:
                    setImageResource(R.drawable.reload_14);
                    break;
                case 15:
                    setImageResource(R.drawable.reload_15);
                    break;
                case 16:
                    setImageResource(R.drawable.reload_16);
                    break;
                case 17:
                    setImageResource(R.drawable.reload_17);
                    break;
                case 18:
                    setImageResource(R.drawable.reload_18);
                    break;
                case 19:
                    setImageResource(R.drawable.reload_19);
                    break;
                case 20:
                    setImageResource(R.drawable.reload_20);
                    break;
                case 21:
                    setImageResource(R.drawable.reload_21);
                    break;
                case 22:
                    setImageResource(R.drawable.reload_22);
                    break;
            }
        }
    }
}
