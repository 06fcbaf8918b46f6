/*
 * Click handler that sends one hard-coded HomeCenterControllerType to the adapter's
 * config.onControlClick, chosen by branch: 0 MUSIC_PREVIOUS, 1 MUSIC_PLAY_PAUSE, 2 MUSIC_NEXT, 3
 * AIRPLANE_MODE, 4 WIFI, 5 MOBILE_DATA, and anything else BLUETOOTH. Unlike the model-based
 * listeners it carries no model, only the adapter. Every branch first reads the adapter's
 * animationsEnabled flag and returns without a call while the flag is true.
 */
package app.home.center;

import android.view.View;

import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType;

public final class ControllerTypeClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so a listener built with 4 always reports WIFI.
     */
    public final int branch;
    public final HomeCenterAdapter2 adapter;

    public ControllerTypeClickListener(HomeCenterAdapter2 adapter, int branch) {
        this.branch = branch;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.branch) {
            case 0:
                {
                    HomeCenterAdapter2 homeCenterAdapter = this.adapter;
                    // animationsEnabled is read on each click, not captured at construction, so
                    // the same listener stays silent while the flag is true and acts again once it
                    // is false.
                    if (!homeCenterAdapter.animationsEnabled) {
                        HomeCenterControllerType homeCenterControllerType = HomeCenterControllerType.MUSIC_PREVIOUS;
                        homeCenterAdapter.config.onControlClick(homeCenterControllerType);
                    }
                    return;
                }
            // Each case repeats the same gate-then-send shape; only the constant differs.
            case 1:
                {
                    HomeCenterAdapter2 homeCenterAdapter = this.adapter;
                    if (!homeCenterAdapter.animationsEnabled) {
                        HomeCenterControllerType homeCenterControllerType = HomeCenterControllerType.MUSIC_PLAY_PAUSE;
                        homeCenterAdapter.config.onControlClick(homeCenterControllerType);
                    }
                    return;
                }
            case 2:
                {
                    HomeCenterAdapter2 homeCenterAdapter = this.adapter;
                    if (!homeCenterAdapter.animationsEnabled) {
                        HomeCenterControllerType homeCenterControllerType = HomeCenterControllerType.MUSIC_NEXT;
                        homeCenterAdapter.config.onControlClick(homeCenterControllerType);
                    }
                    return;
                }
            // Branches 3, 4, 5 and the default send the same four types that NetworkSwitchMap
            // numbers 1 to 4.
            case 3:
                {
                    HomeCenterAdapter2 homeCenterAdapter = this.adapter;
                    if (!homeCenterAdapter.animationsEnabled) {
                        HomeCenterControllerType homeCenterControllerType = HomeCenterControllerType.AIRPLANE_MODE;
                        homeCenterAdapter.config.onControlClick(homeCenterControllerType);
                    }
                    return;
                }
            case 4:
                {
                    HomeCenterAdapter2 homeCenterAdapter = this.adapter;
                    if (!homeCenterAdapter.animationsEnabled) {
                        HomeCenterControllerType homeCenterControllerType = HomeCenterControllerType.WIFI;
                        homeCenterAdapter.config.onControlClick(homeCenterControllerType);
                    }
                    return;
                }
            case 5:
                {
                    HomeCenterAdapter2 homeCenterAdapter = this.adapter;
                    if (!homeCenterAdapter.animationsEnabled) {
                        HomeCenterControllerType homeCenterControllerType = HomeCenterControllerType.MOBILE_DATA;
                        homeCenterAdapter.config.onControlClick(homeCenterControllerType);
                    }
                    return;
                }
            // Any branch outside 0 to 5, for example 6 or -1, lands here, so an unexpected value
            // still produces a BLUETOOTH click rather than no action.
            default:
                {
                    HomeCenterAdapter2 homeCenterAdapter = this.adapter;
                    if (!homeCenterAdapter.animationsEnabled) {
                        HomeCenterControllerType homeCenterControllerType = HomeCenterControllerType.BLUETOOTH;
                        homeCenterAdapter.config.onControlClick(homeCenterControllerType);
                    }
                    return;
                }
        }
    }
}
