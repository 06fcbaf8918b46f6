/*
 * Handles single taps for three kinds of view group through one gesture listener, and every tap is
 * consumed by returning true. Kind 0 marks a RichMediaWebView as clicked. Kind 1 passes the event
 * to a VideoPlayerView's presenter through MotionEventConsumer. Any other kind marks a
 * VastElementView as clicked and starts its delayed click.
 */
package com.smaato.sdk.richmedia.widget;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.StubOnGestureListener;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import callbacks.MotionEventConsumer;

/**
 * Records single taps on the view; {@code kind} tells which kind of view it is attached to.
 */
public final class TapClickListener
extends StubOnGestureListener {
    public final int kind;
    /**
     * Must be the view type that the kind expects, or the cast in onSingleTapUp throws
     * ClassCastException.
     */
    public final ViewGroup view;

    public TapClickListener(ViewGroup viewGroup, int kind) {
        this.kind = kind;
        this.view = viewGroup;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                ((RichMediaWebView)this.view).clicked = true;
                return true;
            }
            case 1: {
                Objects.onNotNull(((VideoPlayerView)this.view).videoPlayerPresenter, new MotionEventConsumer(motionEvent, 2));
                return true;
            }
            default: {
                // Sets the flag before clickWithDelay runs, so the delayed click sees the web view
                // as clicked.
                VastElementView elementView = (VastElementView)this.view;
                elementView.webViewClicked = true;
                elementView.clickWithDelay();
                return true;
            }
        }
    }
}
