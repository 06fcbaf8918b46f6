/*
 * Runnable for a SeekBarControlView's press handling: an action-0 instance starts the scale pulse,
 * any other instance ends it and fires the long-click listener only while clickInvoked is false.
 */
package centercontrol;

import android.view.View;

import com.elbelix.widget.wallpaper.centercontroller.views.SeekBarControlView;

import java.util.LinkedHashMap;

/**
 * Action 0 starts the pulse on the view; any other action, if no click was
 * invoked yet, marks it invoked, stops the pulse and dispatches onLongClick.
 */
public final class SeekBarLongPressTask implements Runnable {

    /**
     * Selects the branch in run: 0 starts the pulse, any other value performs the long-press
     * finish.
     */
    public final int action;
    public final SeekBarControlView view;

    public SeekBarLongPressTask(SeekBarControlView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        SeekBarControlView view = this.view;
        switch (this.action) {
            case 0:
                {
                    LinkedHashMap pulses = ScalePulseAnimator.activePulses;
                    ScalePulseAnimator.startPulse(view);
                    return;
                }
            default:
                // clickInvoked gates the finish, so repeated runs neither stop the pulse nor fire
                // the listener again until something clears it.
                if (!view.clickInvoked) {
                    view.clickInvoked = true;
                    view.pulseRunning = false;
                    ScalePulseAnimator.stopPulse(view);
                    View.OnLongClickListener listener = view.onLongClickListener;
                    if (listener != null) {
                        // A null listener is skipped, but the view is still marked invoked and its
                        // pulse stopped.
                        listener.onLongClick(view);
                    }
                }
                return;
        }
    }
}
