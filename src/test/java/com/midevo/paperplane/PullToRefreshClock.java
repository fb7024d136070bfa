package com.midevo.paperplane;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The pull-to-refresh header's scroll (ultra-ptr's ScrollChecker) re-posts itself until its
 * scroller's time is up. A device's clock runs meanwhile; the test host's stands still while the
 * main looper runs, so here each step of the scroll is one frame (16 ms) later.
 */
@Implements(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker", isInAndroidSdk = false)
public class PullToRefreshClock {

    @RealObject
    private Object checker;

    @Implementation
    protected void run() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        reflector(ScrollChecker.class, checker).run();
    }

    @ForType(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker")
    interface ScrollChecker {
        @Direct
        void run();
    }
}
