/*
 * One touch listener type that serves several views; the constructor mode decides how the untyped
 * target is cast and handled. Mode 0 drives star selection in a rate-us dialog. Modes 1 to 3
 * forward to static handlers of other classes. Any other mode tracks release taps on a timed
 * controller and always returns false.
 */
package app.control;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.common.fax;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.vungle.ads.internal.NativeAdInternal;
import gesture.TimedController;

public final class ViewTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public ViewTouchListener(Object obj, int i2) {
        this.mode = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean z = true;
        switch (this.mode) {
            case 0:
                RateUsDialog rateUsDialog = (RateUsDialog) this.target;
                // Animations are stopped on every touch event, before the action is examined.
                rateUsDialog.cancelAnimations();
                ((ImageView) rateUsDialog.getBinding().animatedImage).clearAnimation();
                // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; any other action, such as
                // ACTION_UP, makes the result false.
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action != 2) {
                        z = false;
                    } else {
                        // On a move, the star under the finger's x is bound only when it differs
                        // from the one stored in rootView, so sliding within one star does no
                        // work. rootView is overwritten even when no star is hit.
                        View findChildAt = RateUsDialog.findChildAt((int) motionEvent.getX(), (LinearLayout) rateUsDialog.getBinding().starContainer);
                        if (findChildAt != null && rateUsDialog.rootView != findChildAt) {
                            rateUsDialog.bindStarInfo(findChildAt, (LinearLayout) rateUsDialog.getBinding().starContainer);
                        }
                        rateUsDialog.rootView = findChildAt;
                    }
                } else {
                    // On a down event, any star that is hit is bound unconditionally and
                    // remembered, so the moves that follow compare against it.
                    View findChildAt2 = RateUsDialog.findChildAt((int) motionEvent.getX(), (LinearLayout) rateUsDialog.getBinding().starContainer);
                    if (findChildAt2 != null) {
                        rateUsDialog.bindStarInfo(findChildAt2, (LinearLayout) rateUsDialog.getBinding().starContainer);
                    }
                    rateUsDialog.rootView = findChildAt2;
                }
                return z;
            case 1:
                // Modes 1 to 3 pass the view and event unchanged and return the callee's result.
                return fax.b((fax) this.target, view, motionEvent);
            case 2:
                return AndroidWebViewContainer.a((AndroidWebViewContainer) this.target, view, motionEvent);
            case 3:
                return NativeAdInternal.a((NativeAdInternal) this.target, view, motionEvent);
            default:
                TimedController timedController = (TimedController) this.target;
                // Action 1 is ACTION_UP, so taps are handled only on release.
                if (motionEvent.getAction() == 1) {
                    // Example: with the last tap at 1000 ms, a release at 1250 gives a gap of 250,
                    // so recentTap keeps its value for handleTap; a release at 1400 clears it
                    // first. A negative gap counts as a slow tap.
                    long currentTimeMillis = System.currentTimeMillis() - timedController.lastTapTime;
                    // Only a tap within 300 ms of the previous one keeps recentTap set
                    if (currentTimeMillis < 0 || currentTimeMillis > 300) {
                        timedController.recentTap = false;
                    }
                    timedController.handleTap();
                    // recentTap is set after handleTap, so the next release sees whether this one
                    // happened, and lastTapTime is re-stamped after handling.
                    timedController.recentTap = true;
                    timedController.lastTapTime = System.currentTimeMillis();
                }
                // Returning false leaves the event to the view's own handling.
                return false;
        }
    }
}
