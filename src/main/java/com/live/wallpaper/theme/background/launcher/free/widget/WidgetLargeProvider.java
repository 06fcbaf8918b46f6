/*
 * Widget provider reporting name "WidgetLargeProvider", size label "4X4" and size index 3, highest
 * among the four providers.
 */
package com.live.wallpaper.theme.background.launcher.free.widget;

import unnamed.WidgetProvider;

public final class WidgetLargeProvider extends WidgetProvider {
    @Override
    public final String getProviderName() {
        return "WidgetLargeProvider";
    }

    @Override
    public final String getSizeLabel() {
        return "4X4";
    }

    @Override
    public final int getSizeIndex() {
        return 3;
    }
}
