/*
 * Routes values from a RichMediaAdContentView's event sources to one of three static handlers on
 * that view. The handler is fixed by an integer at construction: 0 for a ViewStateChange, 1 for a
 * ViewEvent, and any other value for a Whatever completion signal. The accepted value must have
 * the type its kind expects, or the cast throws ClassCastException.
 */
package com.smaato.sdk.richmedia.widget;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;

/**
 * Forwards the accepted value to the {@link RichMediaAdContentView} handler selected by {@code kind}.
 */
public final class RichMediaAdContentConsumer implements Consumer {
    public final RichMediaAdContentView adContentView;
    public final int kind;

    public RichMediaAdContentConsumer(RichMediaAdContentView richMediaAdContentView, int kind) {
        this.kind = kind;
        this.adContentView = richMediaAdContentView;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                RichMediaAdContentView.handleStateChange(this.adContentView, (ViewStateChange)object);
                return;
            }
            case 1: {
                RichMediaAdContentView.handleViewEvent(this.adContentView, (ViewEvent)object);
                return;
            }
            default: {
                RichMediaAdContentView.handleCompletion(this.adContentView, (Whatever)object);
                return;
            }
        }
    }
}
