package com.midevo.paperplane.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages vertically: swiping up shows the next page, swiping down the previous
 * one. The pages are laid out side by side as usual and moved into a column while scrolling, and
 * touches reach the pager with their x and y swapped.
 */
public class BeautifulVerticalViewPager extends ViewPager {

    public BeautifulVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    private MotionEvent swapXY(MotionEvent event) {
        float x = event.getX() / getWidth() * getHeight();
        float y = event.getY() / getHeight() * getWidth();
        event.setLocation(y, x);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
