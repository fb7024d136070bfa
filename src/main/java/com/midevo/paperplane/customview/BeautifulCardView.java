/*
 * Card layout that tells a drag apart from a tap. On press it records the start point; on release
 * it measures how far the finger ended from there. A release more than 25 pixels away on either
 * axis is swallowed, so the card does not register a click. Every other event, and a shorter
 * release, goes to the normal RelativeLayout handling.
 */
package com.midevo.paperplane.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BeautifulCardView extends RelativeLayout {

    private static final int FLING_MIN_DISTANCE = 25;
    private static final int FLING_MIN_VELOCITY = 100;
    boolean mIntercept=false;
    int mLastAct = 0;
    float mDY = 0;
    float mDX = 0;
    float mLX =0.0f;
    float mLY =0.0f;

    public BeautifulCardView(Context context) {
        super(context);
    }

    public BeautifulCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautifulCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // True hands the event to the RelativeLayout's own handling; only a dragged release sets
        // it false.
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
                // There is no ACTION_MOVE case, so mLX and mLY still hold the press point and this
                // is the straight distance from press to release: press at (10, 10), release at
                // (40, 12) gives mDX 30, over the 25 threshold.
                mDX += Math.abs(x - mLX);
                mDY += Math.abs(y - mLY);
                mLX = x;
                mLY = y;
                // a release after dragging is consumed here instead of being handled as a click
                if (mDX > FLING_MIN_DISTANCE || mDY > FLING_MIN_DISTANCE) {
                    mIntercept = true;
                    mLastAct = MotionEvent.ACTION_MOVE;
                    needParentFocus=false;
                    // the press ends here all the same: no pressed state or pending long press stays
                    setPressed(false);
                    cancelLongPress();
                }
                break;
            }
        }

        mLastAct = ev.getAction();
        mIntercept = false;
        return needParentFocus?super.onTouchEvent(ev):true;


    }

}
