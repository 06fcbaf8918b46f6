/*
 * Widget provider reporting name "WidgetSmallProvider", size label "2X2" and size index 1, just
 * above the tiny provider.
 */
package com.live.wallpaper.theme.background.launcher.free.widget;

import unnamed.WidgetProvider;

public final class WidgetSmallProvider extends WidgetProvider {
    @Override
    public final String getProviderName() {
        return "WidgetSmallProvider";
    }

    @Override
    public final String getSizeLabel() {
        return "2X2";
    }

    @Override
    public final int getSizeIndex() {
        return 1;
    }
}
