/*
 * Callback contract for ad display: a host gets a container and WebViews attached, then click,
 * shown and result events; instances are Serializable.
 */
package app.ads.listener;

import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.Serializable;

import adresult.AdResult;

public interface AdListener2 extends Serializable {
    void attachContainer(ViewGroup viewGroup);

    void attachWebView(WebView webView);

    void detachWebView(WebView webView);

    void onAdClicked();

    void onAdResult(AdResult result);

    void onAdShown();
}
