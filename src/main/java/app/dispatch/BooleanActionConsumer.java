/*
 * Routes a stored boolean, together with each accepted value, to one action chosen by an int kind,
 * which covers browser view helpers, a network-state callback and the video mute icon. The default
 * branch handles mute and unmute clicks. There the boolean picks between two mirrored sequences:
 * each updates the player model, fires the matching VAST event and notifies listeners.
 */
package app.dispatch;

import android.view.View;

import app.player.PlayerEventNotifier;
import app.video.MuteClickListener;
import app.video.PresenterMuteClickListener;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.VastPlayerListenerEvent;
import com.smaato.sdk.video.vast.model.VastEvent;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

/**
 * A {@link Consumer} adapter that holds a boolean plus a kind discriminator and passes the boolean,
 * together with each accepted value, to the action selected by {@link #kind}.
 */
public final class BooleanActionConsumer implements Consumer {

    /**
     * Kinds 0 to 3 have their own cases; any other value, including negatives, runs the mute-click
     * branch.
     */
    public final int kind;
    public final boolean value;

    public BooleanActionConsumer(boolean value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void accept(Object arg) {
        applyKind(value, kind, arg);
    }

    private static void applyKind(boolean value, int kind, Object arg) {
        boolean ok = value;
        switch (kind) {
            case 0: SmaatoSdkBrowserActivity.f((View) arg, ok); return;
            case 1: SmaatoSdkBrowserActivity.d((View) arg, ok); return;
            case 2: NetworkStateMonitor.b(ok, (NetworkStateMonitor.Callback) arg); return;
            // The boolean is passed directly as the mute flag, so true shows the icon as muted.
            case 3: ((VideoPlayerView) arg).changeMuteIcon(ok); return;
            default: {
                // Declared as MuteClickListener, but both paths cast it to
                // PresenterMuteClickListener, so any other implementation fails with a
                // ClassCastException.
                MuteClickListener element = (MuteClickListener) arg;
                // true means mute: it sets model field g to true, fires VastEvent.MUTE with the
                // current player state and notifies the event listener with
                // PlayerEventNotifier(19), if one is present, before reporting
                // SMAATO_VIDEO_MUTE_CLICKED.
                if (ok) {
                    VastVideoPlayerPresenter presenter = ((PresenterMuteClickListener) element).presenter;
                    presenter.logger.debug(LogDomain.VAST, "onMuteClicked");
                    com.smaato.sdk.video.vast.vastplayer.a_2 model = presenter.videoPlayerModel;
                    model.g = true;
                    VastEvent event = VastEvent.MUTE;
                    PlayerState state = model.a();
                    model.a.triggerEventByName(event, state);
                    Objects.onNotNull((VastVideoPlayer.EventListener) model.c.get(), new PlayerEventNotifier(19));
                    model.b(VastPlayerListenerEvent.SMAATO_VIDEO_MUTE_CLICKED);
                } else {
                    // Mirror of the mute path: g becomes false, UNMUTE is fired,
                    // PlayerEventNotifier(13) is used and SMAATO_VIDEO_UNMUTE_CLICKED is reported.
                    VastVideoPlayerPresenter presenter = ((PresenterMuteClickListener) element).presenter;
                    presenter.logger.debug(LogDomain.VAST, "onUnmuteClicked");
                    com.smaato.sdk.video.vast.vastplayer.a_2 model = presenter.videoPlayerModel;
                    model.g = false;
                    VastEvent event = VastEvent.UNMUTE;
                    PlayerState state = model.a();
                    model.a.triggerEventByName(event, state);
                    Objects.onNotNull((VastVideoPlayer.EventListener) model.c.get(), new PlayerEventNotifier(13));
                    model.b(VastPlayerListenerEvent.SMAATO_VIDEO_UNMUTE_CLICKED);
                }
            }
            return;
        }
    }
}
