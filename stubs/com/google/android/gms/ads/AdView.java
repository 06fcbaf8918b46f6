// Stand-in for Google Mobile Ads (play-services-ads; its API module is not served): the banner view. A load
// is answered by adnetwork.AdNetworkStandIn (no network traffic): on a fill it holds a blank placeholder and
// reports onAdLoaded and onAdImpression, else onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import adnetwork.AdNetworkStandIn;
import kotlin.Unit;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId = "";
    private AdListener adListener;
    private ResponseInfo responseInfo;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    public AdView(Context context) { super(context); }
    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AdSize getAdSize() { return adSize; }
    public void setAdSize(AdSize size) { adSize = size; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String id) { adUnitId = id; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener listener) { adListener = listener; }
    public ResponseInfo getResponseInfo() { return responseInfo; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }
    /** The stand-in's banners never collapse. */
    public boolean isCollapsible() { return false; }

    public void loadAd(AdRequest request) {
        AdNetworkStandIn.INSTANCE.request("admob", adUnitId, () -> {
            if (!destroyed) {
                removeAllViews();
                addView(AdNetworkStandIn.INSTANCE.placeholder(getContext()),
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                responseInfo = new ResponseInfo(new AdapterResponseInfo("AdMob Network"));
                if (adListener != null) { adListener.onAdLoaded(); adListener.onAdImpression(); }
            }
            return Unit.INSTANCE;
        }, () -> {
            if (!destroyed && adListener != null) adListener.onAdFailedToLoad(LoadAdError.Companion.noFill(adUnitId));
            return Unit.INSTANCE;
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
