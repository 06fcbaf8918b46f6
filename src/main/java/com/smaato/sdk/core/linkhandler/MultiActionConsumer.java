/*
 * Gathers thirty unrelated one-argument actions behind a single Consumer, picked by an integer
 * fixed at construction, so that one small object can be passed wherever a Consumer is expected.
 * Each accept call runs exactly one branch and returns. The accepted object is cast to the type
 * that branch needs, so an object of another type throws ClassCastException. The actions fall into
 * four groups: running a Runnable, registering dependencies in a DiRegistry, handing a listener
 * Consumer to static notify helpers, and calling lifecycle or UI methods on views, delegates and
 * callbacks.
 */
package com.smaato.sdk.core.linkhandler;

import android.widget.ImageButton;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.widget.ClosableView;
import com.smaato.sdk.richmedia.widget.OrientationChangeWatcher;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

/**
 * Applies the action selected by {@code kind} to the accepted object.
 */
public final class MultiActionConsumer
implements Consumer {
    /**
     * Values 0 to 28 each select their own branch. Any other value, including negatives, falls to
     * the default branch, which calls onError.
     */
    public final int kind;

    public MultiActionConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                ((Runnable)object).run();
                return;
            }
            // Kinds 1, 9 and 10 expect a DiRegistry, and each adds one module's dependencies to
            // the registry it is given.
            case 1: {
                DiLocationAware.registerDependencies((DiRegistry)object);
                return;
            }
            // Kinds 2 to 4, 7 and 8 pass a listener Consumer to a static notify helper instead of
            // calling it here. That helper decides what value the listener receives.
            case 2: {
                SmaatoSdkRepository.notifyLoadSuccess((Consumer)object);
                return;
            }
            case 3: {
                SmaatoSdkRepository.notifyLoadFailure((Consumer)object);
                return;
            }
            case 4: {
                SmaatoSdkRepository.notifyLoadExpired((Consumer)object);
                return;
            }
            // Kinds 5 and 6 tear down a content view or stop a visibility observer. Both act only
            // on the object passed in.
            case 5: {
                ((AdContentView)object).destroy();
                return;
            }
            case 6: {
                ((ViewVisibilityObserver)object).finishObserving();
                return;
            }
            case 7: {
                SmaatoSdkViewModel.notifyAdImpressed((Consumer)object);
                return;
            }
            case 8: {
                SmaatoSdkViewModel.notifyAdClicked((Consumer)object);
                return;
            }
            case 9: {
                OMViewabilityPlugin.registerDependencies((DiRegistry)object);
                return;
            }
            case 10: {
                UbCommonInterface.registerDependencies((DiRegistry)object);
                return;
            }
            // Kinds 11 to 14 forward activity resume, close click, finishing and pause to an
            // InterstitialAdBaseDelegate. The caller must pick the kind that matches the event.
            case 11: {
                ((InterstitialAdBaseDelegate)object).onActivityResume();
                return;
            }
            case 12: {
                ((InterstitialAdBaseDelegate)object).onCloseClicked();
                return;
            }
            case 13: {
                ((InterstitialAdBaseDelegate)object).onActivityFinishing();
                return;
            }
            case 14: {
                ((InterstitialAdBaseDelegate)object).onActivityPause();
                return;
            }
            // The value 0 is View.VISIBLE, so kind 15 shows the button. No branch here hides it.
            case 15: {
                ((ImageButton)object).setVisibility(0);
                return;
            }
            // Kinds 16 to 21 hand a listener Consumer to InterstitialAdBaseDelegate helpers for
            // the opened, clicked, impressed, closed, error and expired events.
            case 16: {
                InterstitialAdBaseDelegate.notifyAdOpened((Consumer)object);
                return;
            }
            case 17: {
                InterstitialAdBaseDelegate.notifyAdClicked((Consumer)object);
                return;
            }
            case 18: {
                InterstitialAdBaseDelegate.notifyAdImpressed((Consumer)object);
                return;
            }
            case 19: {
                InterstitialAdBaseDelegate.notifyAdClosed((Consumer)object);
                return;
            }
            case 20: {
                InterstitialAdBaseDelegate.notifyAdError((Consumer)object);
                return;
            }
            case 21: {
                InterstitialAdBaseDelegate.notifyAdExpired((Consumer)object);
                return;
            }
            // Kinds 22, 23 and 24 give a fixed Boolean to a Consumer. Kind 22 gives false and the
            // other two give true, so 23 and 24 behave identically.
            case 22: {
                ((Consumer)object).accept(false);
                return;
            }
            case 23: {
                ((Consumer)object).accept(true);
                return;
            }
            case 24: {
                ((Consumer)object).accept(true);
                return;
            }
            // Kinds 25 to 28 fire a close-click listener, an orientation listener, a
            // RichMediaWebView teardown or a render-process-gone callback.
            case 25: {
                ((ClosableView.OnCloseClickListener)object).onCloseClick();
                return;
            }
            case 26: {
                ((OrientationChangeWatcher.Listener)object).onOrientationChange();
                return;
            }
            case 27: {
                ((RichMediaWebView)object).destroy();
                return;
            }
            case 28: {
                ((RichMediaWebView.Callback)object).onRenderProcessGone();
                return;
            }
            // Kind 29 and any unlisted value land here. An out-of-range kind therefore reports an
            // error to a RichMediaWebView.Callback rather than failing at construction, and the
            // object must still be such a callback.
            default: {
                ((RichMediaWebView.Callback)object).onError();
                return;
            }
        }
    }
}
