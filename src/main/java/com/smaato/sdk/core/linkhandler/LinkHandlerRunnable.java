package com.smaato.sdk.core.linkhandler;

/**
 * Runs one of the {@link LinkHandler} callbacks, selected by {@code kind}, for the wrapped runnable.
 */
public final class LinkHandlerRunnable implements Runnable {
    public final int kind;
    public final Runnable runnable;

    public LinkHandlerRunnable(Runnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LinkHandler.invokeSuccessCallback(this.runnable);
                return;
            }
            // Only kind 0 selects the success callback. Every other value, not just 1, runs the
            // error callback.
            default: {
                LinkHandler.invokeErrorCallback(this.runnable);
                return;
            }
        }
    }
}
