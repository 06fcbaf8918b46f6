/*
 * Customises the WebChromeClient of a RichMediaWebView so that ad JavaScript cannot show alert,
 * confirm, prompt or before-unload dialogs. Each dialog is confirmed at once and reported to the
 * web view's callback as an ad violation through RichMediaActionConsumer. The client also supplies
 * a fallback video poster and hides console output unless the web view's logging is enabled.
 */
package com.smaato.sdk.richmedia.widget;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.smaato.sdk.core.util.Objects;

/**
 * Chrome client that suppresses JavaScript dialogs and reports them as ad violations.
 */
public final class RichMediaChromeClient
extends WebChromeClient {
    public final RichMediaWebView webView;

    public RichMediaChromeClient(RichMediaWebView richMediaWebView) {
        this.webView = richMediaWebView;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // The platform default may be null. In that case a blank 64 by 64 ARGB_8888 bitmap is
        // returned, so this method never returns null.
        Bitmap poster = super.getDefaultVideoPoster();
        if (poster == null) {
            return Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        }
        return poster;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (this.webView.htmlUtils.isLoggingEnabled()) {
            return super.onConsoleMessage(consoleMessage);
        }
        // Returning true marks the message as handled, so it is dropped rather than logged.
        return true;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Kind 3 reports JS_ALERT_DIALOG before the alert is confirmed. Returning true stops
        // WebView from showing its own dialog.
        Objects.onNotNull(this.webView.callback, new RichMediaActionConsumer(3));
        jsResult.confirm();
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        // Kind 4 reports JS_ON_BEFORE_UNLOAD_DIALOG. Confirming allows the page to unload without
        // asking the user.
        Objects.onNotNull(this.webView.callback, new RichMediaActionConsumer(4));
        jsResult.confirm();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        Objects.onNotNull(this.webView.callback, new RichMediaActionConsumer(2));
        jsResult.confirm();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // Kind 1 reports JS_PROMPT_DIALOG. Confirming without a value lets the page script
        // continue without user input.
        Objects.onNotNull(this.webView.callback, new RichMediaActionConsumer(1));
        jsPromptResult.confirm();
        return true;
    }
}
