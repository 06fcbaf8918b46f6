/*
 * Widget provider reporting name "WidgetMediumProvider", size label "4X2" and size index 2,
 * between small and large.
 */
package com.live.wallpaper.theme.background.launcher.free.widget;

import unnamed.WidgetProvider;

public final class WidgetMediumProvider extends WidgetProvider {
    @Override
    public final String getProviderName() {
        return "WidgetMediumProvider";
    }

    @Override
    public final String getSizeLabel() {
        return "4X2";
    }

    @Override
    public final int getSizeIndex() {
        return 2;
    }
}
