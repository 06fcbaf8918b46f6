/*
 * Lets one Consumer class stand in for many small callbacks: each instance keeps a target and an
 * int kind, and accept hands both, together with the incoming value, to a static switch. The
 * switch casts the two objects to the types that kind expects and performs one action. Case 28
 * builds a further instance with kind 29, so kind numbers and their paired types must stay in step
 * with every place that constructs this class.
 */
package app.dispatch;

import android.app.Dialog;
import android.view.View;

import app.bridge.ActionRunnable;
import app.nativead.NativeAdHolder;
import app.richmedia.OrientationHolder;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.DiOMLayer;
import com.smaato.sdk.core.openmeasurement.ViewabilityPlugin;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.dataprovider.PlacementType;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.ViewableImpression;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.VideoSettings;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

import java.lang.ref.WeakReference;

/**
 * A {@link Consumer} adapter that holds a target reference plus a kind discriminator and dispatches
 * each accepted value to the action selected by {@link #kind}.
 */
public final class ActionConsumer implements Consumer {

    /**
     * Fixed at construction, so an instance always performs the same action. Kinds 0 to 28 have
     * their own cases; every other value, such as the 29 built in case 28, runs the default
     * branch.
     */
    public final int kind;
    /**
     * Usually the object acted on, but in cases 7 and 13 to 19 it is the data, and the accepted
     * argument is the callback that receives it.
     */
    public final Object target;

    public ActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object arg) {
        // Both casts happen inside applyKind, so a kind paired with the wrong target or argument
        // type fails here with a ClassCastException, not at construction.
        applyKind(target, kind, arg);
    }

    private static void applyKind(Object target, int kind, Object arg) {
        switch (kind) {
            case 0: SmaatoSdkBrowserActivity.h((SmaatoSdkBrowserActivity) target, (BrowserSession) arg); return;
            case 1: CoreModuleInterface.w((CoreModuleInterface) target, (DiRegistry) arg); return;
            case 2: InterstitialModuleInterface.b((InterstitialModuleInterface) target, (DiRegistry) arg); return;
            case 3: NativeModuleInterface.b((NativeModuleInterface) target, (DiRegistry) arg); return;
            case 4: {
                NativeAdHolder h = (NativeAdHolder) target;
                NativeAdRenderer nativeAdRenderer = (NativeAdRenderer) arg;
                // release the renderer reference, then destroy the renderer's view
                h.binder.nativeAdRendererRef.clear();
                nativeAdRenderer.onDestroyView();
            }
            return;
            case 5: SmaatoSdkViewModel.b((SmaatoSdkViewModel) target, (String) arg); return;
            case 6: DiOMLayer.a((DiRegistry) target, (ViewabilityPlugin) arg); return;
            case 7: ((EventListener) arg).onAdFailedToLoad((InterstitialRequestError) target); return;
            case 8: {
                // The dialog is dismissed through the accepted argument first; only afterwards is
                // the holder's field a set to null.
                com.smaato.sdk.richmedia.widget.d_2 d = (com.smaato.sdk.richmedia.widget.d_2) target;
                Dialog dialog = (Dialog) arg;
                dialog.dismiss();
                d.a = null;
            }
            return;
            case 9: ((RichMediaAdContentView.Callback) target).onUseCustomClose((Boolean) arg); return;
            case 10: SystemMediaPlayer.d((SystemMediaPlayer) target, (VideoPlayer.OnVolumeChangeListener) arg); return;
            case 11: RewardedAdsModuleInterface.c((RewardedAdsModuleInterface) target, (DiRegistry) arg); return;
            case 12: {
                // The action runs first, and only then is schedule called on the
                // RepeatableActionScheduler in the runnable's target, so the next run is queued
                // after this one returns; if the action throws, schedule is never reached.
                ActionRunnable runnable = (ActionRunnable) target;
                Runnable action = (Runnable) arg;
                action.run();
                ((RepeatableActionScheduler) runnable.target).schedule();
            }
            return;
            // Cases 13 to 19 pass an MRAID property or state value from target, with the callback
            // from the argument, to a static MraidInteractor method.
            case 13: MraidInteractor.b((MraidAppOrientation) target, (MraidInteractor.Callback) arg); return;
            case 14: MraidInteractor.x((PlacementType) target, (MraidInteractor.Callback) arg); return;
            case 15: MraidInteractor.u((MraidAudioVolumeLevel) target, (MraidInteractor.Callback) arg); return;
            case 16: MraidInteractor.q((MraidExposureProperties) target, (MraidInteractor.Callback) arg); return;
            case 17: MraidInteractor.j((MraidOrientationProperties) target, (MraidInteractor.Callback) arg); return;
            case 18: MraidInteractor.n((MraidLocationProperties) target, (MraidInteractor.Callback) arg); return;
            case 19: MraidInteractor.y((MraidStateMachineFactory.State) target, (MraidInteractor.Callback) arg); return;
            case 20: MraidPresenterImpl.g((Whatever) target, (Consumer) arg); return;
            case 21: {
                OrientationHolder f = (OrientationHolder) target;
                // Held as a plain View because only its Context is used, to restore the owner's
                // original orientation.
                View adContentView = (RichMediaAdContentView) arg;
                f.owner.orientationManager.restoreOriginalOrientation(adContentView.getContext());
            }
            return;
            // Cases 22 to 26 apply one builder setter to the accepted value; the setter's return
            // value is discarded.
            case 22: ((CompanionAds.Builder) target).setRequired((CompanionAds.Required) arg); return;
            case 23: ((Extension.Builder) target).setType((String) arg); return;
            case 24: ((IconClicks.Builder) target).setIconClickThrough((String) arg); return;
            case 25: ((VastTree.Builder) target).setVersion((String) arg); return;
            case 26: ((ViewableImpression.Builder) target).setId((String) arg); return;
            case 27: VastVideoPlayerPresenter.c((VastVideoPlayerPresenter) target, (VastVideoAdPlayerView) arg); return;
            case 28: {
                com.smaato.sdk.video.vast.vastplayer.d_2 d = (com.smaato.sdk.video.vast.vastplayer.d_2) target;
                VideoPlayerView videoPlayerView = (VideoPlayerView) arg;
                // Stores the view weakly and registers the holder as its presenter before the mute
                // icon is set. A current volume of exactly 0.0 shows the icon as muted; any other
                // volume shows it as unmuted.
                d.g = new WeakReference<>(videoPlayerView);
                videoPlayerView.setVideoPlayerPresenter(d);
                videoPlayerView.changeMuteIcon(d.a.getCurrentVolume() == 0.0F);
                // Field i goes through Objects.onNotNull to a new instance with kind 29, whose
                // default branch reads it as VideoSettings.
                Objects.onNotNull(d.i, new ActionConsumer(videoPlayerView, 29));
            }
            return;
            default: {
                // Reached by kind 29 and any other unlisted kind: target must be a
                // VideoPlayerView, and the argument a VideoSettings whose closeButtonSize sets the
                // skip button size.
                int size = ((VideoSettings) arg).closeButtonSize;
                ((VideoPlayerView) target).setSkipButtonSize(size);
            }
            return;
        }
    }
}
