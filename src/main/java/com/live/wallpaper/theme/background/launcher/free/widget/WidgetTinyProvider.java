/*
 * Widget provider reporting name "WidgetTinyProvider", size label "1X1" and size index 0, lowest
 * among the four providers.
 */
package com.live.wallpaper.theme.background.launcher.free.widget;

import unnamed.WidgetProvider;

public final class WidgetTinyProvider extends WidgetProvider {
    @Override
    public final String getProviderName() {
        return "WidgetTinyProvider";
    }

    @Override
    public final String getSizeLabel() {
        return "1X1";
    }

    @Override
    public final int getSizeIndex() {
        return 0;
    }
}
