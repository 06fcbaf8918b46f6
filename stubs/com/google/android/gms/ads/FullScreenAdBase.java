// Stand-in for Google Mobile Ads (play-services-ads; its API module is not served): the accessors the
// full-screen ads share, in Java so that Kotlin callers may use both the property and the setter form.
package com.google.android.gms.ads;

public abstract class FullScreenAdBase {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }
    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }
}
