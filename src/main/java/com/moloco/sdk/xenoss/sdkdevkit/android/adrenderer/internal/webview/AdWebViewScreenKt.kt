/*
 * Compose screens that show an ad WebView full screen on a black backdrop. Both Activity screens
 * hold a countdown-keyed canClose flow that starts true only when the countdown is zero. They pass
 * that flow to adWebViewRenderer and let back presses call onClose only while it is true. The
 * MRAID screen re-renders through a Crossfade whenever the bridge's current ad changes, then
 * stacks MraidAdContent over it. RenderWebViewContent draws the WebView, an optional countdown
 * close button and a bottom-left privacy icon, in that stacking order.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.app.Activity
import android.webkit.WebView
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.moloco.sdk.internal.publisher.AdCallbackEffect
import com.moloco.sdk.service_locator.externalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.WebViewConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidAdWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.PrivacyIcon
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.CountdownTimer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.MraidAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.MraidHtmlBridge
import countdown.CloseCountdownButton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mraid.MraidAdContent
import provider.AppContextProvider
import screen.ActivityEffect
import screen.BackButtonHandler
import web.WebViewContent

/**
 * This function never sets canClose to true itself, so back presses close only once something
 * holding the flow, such as the renderer, writes true into it.
 */
@Composable
@Suppress("CyclomaticComplexMethod", "LongMethod", "LongParameterList")
fun Activity.RenderAdWebView(
    webView: WebView,
    countDownSeconds: Int,
    onButtonRendered: (Any?, Any?) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: AdWebViewRenderer,
    appContext: AppContextProvider?,
    onCloseOrSkipButtonShown: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // Closing is allowed right away when there is no countdown.
        val canClose = remember(countDownSeconds) {
            MutableStateFlow(countDownSeconds == 0)
        }

        // The renderer is invoked positionally, so the argument order must match
        // AdWebViewRenderer's parameters; both effect arguments are ignored.
        AdCallbackEffect { _, _ ->
            adWebViewRenderer(
                webView,
                countDownSeconds,
                canClose,
                onButtonRendered,
                onCloseOrSkipButtonShown,
                appContext,
                onClose,
            )
        }
        BackButtonHandler(false) {
            // Reads the flow's current value at press time, not a value captured during
            // composition.
            if (canClose.value) onClose()
        }
        ActivityEffect(this@RenderAdWebView)
    }
}

@Composable
@Suppress("LongMethod", "MagicNumber")
fun Activity.RenderMraidAdScreen(
    mraidHtmlBridge: MraidHtmlBridge,
    webView: MraidAdWebView,
    countDownSeconds: Int,
    onButtonRendered: (Any?, Any?) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: AdWebViewRenderer,
    appContext: AppContextProvider?,
    closeButton: (@Composable () -> Unit)?,
    overlay: (@Composable () -> Unit)?,
    onCloseOrSkipButtonShown: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag("MraidAdContainerScreen"),
    ) {
        // Closing is allowed right away when there is no countdown.
        val canClose = remember(countDownSeconds) {
            MutableStateFlow(countDownSeconds == 0)
        }
        // Collecting as state makes a change of the bridge's current ad trigger recomposition.
        val adContent = mraidHtmlBridge.currentAd.collectAsState()

        // The lambda ignores the ad it receives, so every cross-faded slot calls the renderer with
        // the same webView and canClose flow; only the change of ad starts the transition.
        Crossfade(targetState = adContent.value) { _: MraidAd ->
            adWebViewRenderer(
                webView,
                countDownSeconds,
                canClose,
                onButtonRendered,
                onCloseOrSkipButtonShown,
                appContext,
                onClose,
            )
        }
        // Drawn after the Crossfade inside the Box, so it sits above the WebView with the same
        // current ad.
        MraidAdContent(mraidHtmlBridge, adContent.value, overlay, closeButton)

        BackButtonHandler(false) {
            if (canClose.value) onClose()
        }
        ActivityEffect(this@RenderMraidAdScreen)
    }
}

@Suppress("CyclomaticComplexMethod", "LongMethod")
@Composable
fun RenderWebViewContent(
    adWebView: WebView,
    countDownSeconds: Int,
    showClosePanel: MutableState<Boolean>,
    onButtonRendered: (Any?, Any?) -> Unit,
    onClose: () -> Unit,
    onCloseOrSkipButtonShown: () -> Unit,
    modifier: Modifier,
    backgroundColor: Color,
    closeButton: (@Composable () -> Unit)?,
    webViewConfig: WebViewConfig,
    privacyIconPadding: Dp,
    contentAnimated: Boolean,
    closeButtonState: StateFlow<Boolean>,
) {
    // Children are stacked in call order: WebView, then close button, then privacy icon on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
    ) {
        WebViewContent(adWebView, Modifier.fillMaxSize(), webViewConfig)

        // No countdown or close button is composed when closeButton is null.
        if (closeButton != null) {
            // Negative countdowns are treated as no countdown.
            val countdown = remember(countDownSeconds) {
                // Without the coercion, -3.toUInt() would wrap to a huge value; with it -3 becomes
                // 0u and 10 stays 10u.
                CountdownTimer(countDownSeconds.coerceAtLeast(0).toUInt())
            }
            // Reading .value here makes this composable recompose when showClosePanel changes.
            val canClose: Boolean = showClosePanel.value
            CloseCountdownButton(
                countdown,
                canClose,
                {
                    // The flag is set before the callback, so the next recomposition hands
                    // canClose = true to the button.
                    showClosePanel.value = true
                    onCloseOrSkipButtonShown()
                },
                onClose,
                onButtonRendered,
                closeButton,
                contentAnimated,
                closeButtonState,
            )
        }

        val privacyIconModifier = Modifier
            .align(Alignment.BottomStart)
            .padding(privacyIconPadding)
        val linkHandler = externalLinkHandler()
        val onPrivacyClick: (Any?, Any?) -> Unit = { _, _ ->
            linkHandler.open("https://cdn.adnetwork.example/privacy.html")
        }
        // Declared as a BoxScope extension so PrivacyIcon can use the align modifier above, then
        // invoked once with onButtonRendered.
        val privacyIcon: @Composable BoxScope.((Any?, Any?) -> Unit) -> Unit = { buttonRendered ->
            PrivacyIcon(
                privacyIconModifier,
                "https://cdn.adnetwork.example/privacy.html",
                onPrivacyClick,
                buttonRendered,
            )
        }
        privacyIcon(onButtonRendered)
    }
}

val DefaultSpacing: Dp = 12.dp
