package app.wallpaper.ui;

import android.media.AudioManager;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.centercontroller.callbacks.ProgressHandler;
import app.centercontroller.callbacks.ProgressListener;

import audio.FocusListenerHolder;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.inmobi.media.e2_2;
import com.inmobi.media.va_2;
import com.prisanex.app.fragment.ControlFragment;

import dispatch.EventDispatcher;

import engine.EventAction;

import handlers.IntHandler;

import media.FocusController;

import net.pubnative.lite.sdk.mraid.MRAIDView;

import playback.PlaybackEngine;
import playback.SlotState;

import text.StringUtils;

/**
 * Posts arg to a target chosen by kind. The target's type must match the kind, or run() throws
 * ClassCastException. Any kind above 13 falls to the MRAIDView branch.
 */
public final class DeferredTask implements Runnable {

    public final int kind;
    public final Object target;
    public final int arg;

    /**
     * Argument order is arg, kind, target.
     */
    public DeferredTask(int arg, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Shortcut that always builds kind 4 with a PlaybackEngine target.
     */
    public DeferredTask(PlaybackEngine host, int arg, boolean marker) {
        this.kind = 4;
        this.target = host;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ViewPager2)((BasePagerFragment)this.target).getBinding().pager).setCurrentItem(this.arg, true);
                return;
            case 1:
                ((ViewPager2)((ControlFragment)this.target).getBinding().pager).setCurrentItem(this.arg, true);
                return;
            case 2:
                // If the listener was cleared before this ran, the progress value is dropped.
                ProgressListener listener = ((ProgressHandler)this.target).listener;
                if (listener != null) {
                    listener.onProgress(this.arg);
                    return;
                }
                return;
            case 3:
                ((AudioManager.OnAudioFocusChangeListener)((FocusListenerHolder)this.target).listener).onAudioFocusChange(this.arg);
                return;
            case 4:
                PlaybackEngine host = (PlaybackEngine)this.target;
                // host.slots[arg] is read before dispatch, so arg must be a valid slot index with
                // a state.
                int slotIndex = ((SlotState)host.slots[this.arg].state).index;
                EventDispatcher publisher = host.events;
                publisher.dispatch(publisher.currentEventTime(), 1033, new EventAction(6));
                return;
            case 5:
                FocusController focus = (FocusController)((FocusListenerHolder)this.target).listener;
                focus.getClass();
                int change = this.arg;
                media.FocusCallback cb;
                // AudioManager focus codes: -3 is transient loss with ducking, -2 is transient
                // loss, -1 is permanent loss, 1 is gain. Any other value is only logged.
                if (change == -3 || change == -2) {
                    if (change == -3) {
                        focus.setState(4);
                        return;
                    }
                    // A null callback still updates the focus state.
                    cb = (media.FocusCallback)focus.callback;
                    if (cb != null) {
                        cb.player.applyPlayWhenReady(0, 1, cb.player.isPlayWhenReady());
                    }

                    focus.setState(3);
                    return;
                }

                if (change == -1) {
                    cb = (media.FocusCallback)focus.callback;
                    if (cb != null) {
                        cb.player.applyPlayWhenReady(-1, 2, cb.player.isPlayWhenReady());
                    }

                    // Permanent loss pauses, abandons focus, then sets state 1.
                    focus.abandon();
                    focus.setState(1);
                    return;
                }

                if (change != 1) {
                    StringUtils.logValue(change, "Unknown focus change type: ", "AudioFocusManager");
                    return;
                }
                focus.setState(2);
                cb = (media.FocusCallback)focus.callback;
                if (cb != null) {
                    cb.player.applyPlayWhenReady(1, 1, cb.player.isPlayWhenReady());
                }

                return;
            case 6:
                // Same focus codes as case 5, but with its own state numbering. Permanent loss
                // abandons focus without setting a state, and the second applyPlayWhenReady
                // argument depends on whether play was requested.
                FocusController focus2 = (FocusController)((FocusListenerHolder)this.target).listener;
                focus2.getClass();
                int change2 = this.arg;
                engine.FocusCallback callback;
                if (change2 == -3 || change2 == -2) {
                    if (change2 == -3) {
                        focus2.setState(3);
                        return;
                    }
                    callback = (engine.FocusCallback)focus2.callback;
                    if (callback != null) {
                        engine.PlayerImpl playerInstance = callback.player;
                        boolean isPlaying = playerInstance.isPlayWhenReady();
                        playerInstance.applyPlayWhenReady(0, isPlaying ? 2 : 1, isPlaying);
                    }
                    focus2.setState(2);
                    return;
                }
                if (change2 == -1) {
                    callback = (engine.FocusCallback)focus2.callback;
                    if (callback != null) {
                        engine.PlayerImpl playerInstance = callback.player;
                        boolean isPlaying = playerInstance.isPlayWhenReady();
                        playerInstance.applyPlayWhenReady(-1, isPlaying ? 2 : 1, isPlaying);
                    }
                    focus2.abandon();
                    return;
                }
                if (change2 != 1) {
                    StringUtils.logCode(change2, "Unknown focus change type: ", "AudioFocusManager");
                    return;
                }
                focus2.setState(1);
                callback = (engine.FocusCallback)focus2.callback;
                if (callback != null) {
                    engine.PlayerImpl playerInstance = callback.player;
                    playerInstance.applyPlayWhenReady(1, 1, playerInstance.isPlayWhenReady());
                    return;
                }
                return;
            case 7:
                // Kinds 7 to 12 forward arg unchanged to the target's handler.
                e2_2.a((e2_2)this.target, this.arg);
                return;
            case 8:
                va_2.a((com.inmobi.media.va_2)this.target, this.arg);
                return;
            case 9:
                ((IntHandler)this.target).handle(this.arg);
                return;
            case 10:
                com.applovin.impl.adview.a_2.r((com.applovin.impl.adview.a_2)this.target, this.arg);
                return;
            case 11:
                com.applovin.impl.sdk.i_2.b((com.applovin.impl.sdk.i_2.a_2)this.target, this.arg);
                return;
            case 12:
                MaxAdPlacer.a((com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer)this.target, this.arg);
                return;
            case 13:
                SideSheetBehavior behavior = (SideSheetBehavior)this.target;
                // Nothing happens when no view is returned.
                View sheetView = (View)behavior.p.get();
                if (sheetView != null) {
                    behavior.z(sheetView, this.arg, false);
                    return;
                }
                return;
            default:
                MRAIDView.h((MRAIDView)this.target, this.arg);
                return;
        }
    }
}
