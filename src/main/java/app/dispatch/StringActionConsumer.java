/*
 * Routes a stored String, together with each accepted value, to one action chosen by an int kind.
 * Most kinds hand the string to a browser, web view, MRAID or VAST element callback carried by the
 * argument. Other kinds pass it straight to a Consumer or wrap it in an exception that is logged.
 */
package app.dispatch;

import android.widget.TextView;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.ResizeManager$Listener;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.widget.element.VastElementLoadingException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

/**
 * A {@link Consumer} adapter that holds a String plus a kind discriminator and passes the String,
 * together with each accepted value, to the action selected by {@link #kind}.
 */
public final class StringActionConsumer implements Consumer {

    /**
     * Kinds 0 to 17 have their own cases; any other value logs the string as a loading error.
     */
    public final int kind;
    public final String value;

    public StringActionConsumer(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void accept(Object arg) {
        applyKind(value, kind, arg);
    }

    private static void applyKind(String value, int kind, Object arg) {
        switch (kind) {
            case 0: SmaatoSdkBrowserActivity.g(value, (BrowserSession) arg); return;
            case 1: SmaatoSdkBrowserActivity.j(value, (TextView) arg); return;
            case 2: BaseWebViewClient.a(value, (BaseWebViewClient.WebViewClientCallback) arg); return;
            case 3: BaseWebViewClient.e(value, (BaseWebViewClient.WebViewClientCallback) arg); return;
            case 4: ((ResizeManager$Listener) arg).onResizeFailed(value); return;
            case 5: ((RichMediaWebView.Callback) arg).onUrlClicked(value); return;
            // The violation type is always the fixed text AUTO_REDIRECT, and the stored string
            // goes as the second argument.
            case 6: ((RichMediaWebView.Callback) arg).onAdViolation("AUTO_REDIRECT", value); return;
            case 7: MraidJsMethods.l(value, (BiConsumer) arg); return;
            case 8: MraidJsMethods.k(value, (BiConsumer) arg); return;
            case 9: MraidJsMethods.b(value, (BiConsumer) arg); return;
            case 10: MraidInteractor.m(value, (MraidInteractor.Callback) arg); return;
            case 11: MraidInteractor.p(value, (MraidInteractor.Callback) arg); return;
            case 12: MraidInteractor.D(value, (MraidInteractor.Callback) arg); return;
            // Kinds 13 and 14 do the same thing: the argument is any Consumer and receives the
            // string unchanged.
            case 13: ((Consumer) arg).accept(value); return;
            case 14: ((Consumer) arg).accept(value); return;
            case 15: VastElementPresenterImpl.d(value, (VastElementPresenter.Listener) arg); return;
            case 16: VastElementView.f(value, (VastElementPresenter) arg); return;
            case 17: VastElementView.c(value, (VastElementPresenter) arg); return;
            // The string becomes the message of a new VastElementLoadingException, which is passed
            // to the presenter's logError rather than thrown.
            default: ((VastElementPresenter) arg).logError(new VastElementLoadingException(value)); return;
        }
    }
}
