/*
 * Collects thirty one-argument actions for the rich media and video modules behind one Consumer,
 * whose branch is chosen by an integer fixed at construction. RichMediaChromeClient uses kinds 1
 * to 4 to report suppressed JavaScript dialogs to a RichMediaWebView.Callback. The other kinds
 * register module dependencies, relay MRAID commands and callbacks, signal a Consumer with
 * Whatever.INSTANCE, or handle VAST parse errors. Each branch casts the accepted object to what it
 * needs, so a mismatched object throws ClassCastException. Kind 28 is the only branch that does
 * nothing with its argument.
 */
package com.smaato.sdk.richmedia.widget;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.ParseError;

/**
 * Applies the action selected by {@code kind} to the accepted object.
 */
public final class RichMediaActionConsumer
implements Consumer {
    /**
     * Values 0 to 28 select their own branch. Every other value, including negatives, falls to the
     * default, which treats the object as a ParseError for CompanionParser.
     */
    public final int kind;

    public RichMediaActionConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                ((RichMediaWebView.Callback)object).onWebViewLoaded();
                return;
            }
            // Kinds 1 to 4 report an ad violation named after the dialog type, each with an empty
            // second argument. RichMediaChromeClient relies on this numbering (prompt 1, confirm
            // 2, alert 3, before-unload 4), so renumbering would mislabel its reports.
            case 1: {
                ((RichMediaWebView.Callback)object).onAdViolation("JS_PROMPT_DIALOG", "");
                return;
            }
            case 2: {
                ((RichMediaWebView.Callback)object).onAdViolation("JS_CONFIRM_DIALOG", "");
                return;
            }
            case 3: {
                ((RichMediaWebView.Callback)object).onAdViolation("JS_ALERT_DIALOG", "");
                return;
            }
            case 4: {
                ((RichMediaWebView.Callback)object).onAdViolation("JS_ON_BEFORE_UNLOAD_DIALOG", "");
                return;
            }
            // Kinds 5 to 10 each add one group of video module dependencies to the given
            // DiRegistry. Kinds 11 to 13 do the same for the light rich media module.
            case 5: {
                VideoModuleInterface.registerPlayerDependencies((DiRegistry)object);
                return;
            }
            case 6: {
                VideoModuleInterface.registerParserDependencies((DiRegistry)object);
                return;
            }
            case 7: {
                VideoModuleInterface.registerTrackingDependencies((DiRegistry)object);
                return;
            }
            case 8: {
                VideoModuleInterface.registerViewDependencies((DiRegistry)object);
                return;
            }
            case 9: {
                VideoModuleInterface.registerNetworkDependencies((DiRegistry)object);
                return;
            }
            case 10: {
                VideoModuleInterface.registerResourceDependencies((DiRegistry)object);
                return;
            }
            case 11: {
                RichMediaLightModuleInterface.registerMraidDependencies((DiRegistry)object);
                return;
            }
            case 12: {
                RichMediaLightModuleInterface.registerWebViewDependencies((DiRegistry)object);
                return;
            }
            case 13: {
                RichMediaLightModuleInterface.registerViewDependencies((DiRegistry)object);
                return;
            }
            // Kinds 14 and 15 take a BiConsumer and pass it to MraidJsMethods helpers for the open
            // and close commands.
            case 14: {
                MraidJsMethods.handleOpenCommand((BiConsumer)object);
                return;
            }
            case 15: {
                MraidJsMethods.handleCloseCommand((BiConsumer)object);
                return;
            }
            // Kinds 16 to 20 call a MraidInteractor.Callback method directly. Kinds 21 to 24
            // instead pass the callback to static MraidInteractor request helpers.
            case 16: {
                ((MraidInteractor.Callback)object).processVisibilityParamsCheck();
                return;
            }
            case 17: {
                ((MraidInteractor.Callback)object).processCollapse();
                return;
            }
            case 18: {
                ((MraidInteractor.Callback)object).processHide();
                return;
            }
            case 19: {
                ((MraidInteractor.Callback)object).processRestoreOriginalOrientation();
                return;
            }
            case 20: {
                ((MraidInteractor.Callback)object).processLoadCompleted();
                return;
            }
            case 21: {
                MraidInteractor.requestClose((MraidInteractor.Callback)object);
                return;
            }
            case 22: {
                MraidInteractor.requestExpand((MraidInteractor.Callback)object);
                return;
            }
            case 23: {
                MraidInteractor.requestResize((MraidInteractor.Callback)object);
                return;
            }
            case 24: {
                MraidInteractor.requestOrientationUpdate((MraidInteractor.Callback)object);
                return;
            }
            // Kinds 25 and 26 are identical: both signal a Consumer with Whatever.INSTANCE, which
            // carries no data.
            case 25: {
                ((Consumer)object).accept(Whatever.INSTANCE);
                return;
            }
            case 26: {
                ((Consumer)object).accept(Whatever.INSTANCE);
                return;
            }
            // Kinds 27, 28 and the default all receive a ParseError. Only kind 27 sends it to
            // AdParser.
            case 27: {
                AdParser.handleParseError((ParseError)object);
                return;
            }
            // This branch never casts its argument, so unlike the neighbouring parse-error kinds
            // it cannot throw ClassCastException.
            case 28: {
                // the parse error is ignored
                return;
            }
            default: {
                CompanionParser.handleParseError((ParseError)object);
                return;
            }
        }
    }
}
