/*
 * Text view that consumes a release landing more than 25 pixels from its press point on either
 * axis, so a drag across the text does not count as a click. Presses, shorter releases and every
 * other event go to the normal TextView handling.
 */
package com.midevo.paperplane.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class BeautifulTextView extends TextView {


    private static final int FLING_MIN_DISTANCE = 25;
    private static final int FLING_MIN_VELOCITY = 100;

    boolean mIntercept=false;
    int mLastAct = 0;
    float mDY = 0;
    float mDX = 0;
    float mLX =0.0f;
    float mLY =0.0f;

    public BeautifulTextView(Context context) {
        super(context);
    }

    public BeautifulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautifulTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean needParentFocus=true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDY = 0;
                mDX = 0;
                mLX = ev.getX();
                mLY = ev.getY();
                needParentFocus=true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                float x = ev.getX();
                float y = ev.getY();
                // No move events are tracked, so this is the direct press-to-release distance: a
                // press at x 100 and a release at x 120, with no vertical change, gives 20. That
                // is below 25, so the tap is handled as normal.
                mDX += Math.abs(x - mLX);
                mDY += Math.abs(y - mLY);
                mLX = x;
                mLY = y;
                // a release after dragging is consumed here instead of being handled as a click
                if (mDX > FLING_MIN_DISTANCE || mDY > FLING_MIN_DISTANCE) {
                    mIntercept = true;
                    mLastAct = MotionEvent.ACTION_MOVE;
                    needParentFocus=false;
                }
                break;
            }
        }

        mLastAct = ev.getAction();
        mIntercept = false;
        // Returning true without calling super means the TextView never sees the release, so no
        // click listener fires.
        return needParentFocus?super.onTouchEvent(ev):true;


    }
}
