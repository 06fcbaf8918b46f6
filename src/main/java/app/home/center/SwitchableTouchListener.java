/*
 * Touch handler whose behavior is fixed by branch. With 0 every touch passes through; 1 to 4 hand
 * the view and event to static helpers and return their answer; any other value requests focus for
 * an unfocused view.
 */
package app.home.center;

import android.view.MotionEvent;
import android.view.View;

import com.applovin.impl.a2_2;
import com.inmobi.media.Nh_2;
import com.inmobi.media.wc_2;

public final class SwitchableTouchListener implements View.OnTouchListener {
    public final int branch;

    public SwitchableTouchListener(int branch) {
        this.branch = branch;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.branch) {
            case 0:
                return false;
            case 1:
                return Nh_2.a(view, motionEvent);
            case 2:
                return wc_2.a(view, motionEvent);
            case 3:
                return a2_2.K(view, motionEvent);
            case 4:
                return com.applovin.impl.adview.b_2.c(view, motionEvent);
            default:
                // Focus is requested only when the view lacks it, and false is returned so the
                // view still processes the touch itself.
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                return false;
        }
    }
}
