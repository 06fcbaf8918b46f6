/*
 * Tab listener that switches a tab's custom view between two looks by toggling its tabTitle,
 * tabSubtitle and tabIcon children. One callback shows the title and icon and hides the subtitle.
 * The other shows the subtitle and hides the title and icon. The kind chosen at construction
 * changes only how the icon is hidden.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisanex.app.R;

import com.google.android.material.tabs.TabLayout.Tab;
import tabs.TabListener;

public final class VisibilityToggler implements TabListener {

    public final int kind;

    public VisibilityToggler(int kind) {
        this.kind = kind;
    }

    private final void onIdle(Tab tab) {
    }

    private final void onPaused(Tab tab) {
    }

    private final void onDetached(Tab tab) {
    }

    private final void onAttached(Tab tab) {
    }

    @Override
    public final void showContent(Tab tab) {
        View title;
        if (tab != null) {
            title = tab.view;
        } else {
            title = null;
        }

        TextView titleTv = null;
        if (title != null) {
            titleTv = title.findViewById(R.id.tabTitle);
        }

        TextView subtitleTv = null;
        if (title != null) {
            subtitleTv = title.findViewById(R.id.tabSubtitle);
        }

        ImageView icon = null;
        if (title != null) {
            icon = title.findViewById(R.id.tabIcon);
        }

        if (titleTv != null) {
            titleTv.setVisibility(0);
        }

        if (subtitleTv != null) {
            subtitleTv.setVisibility(8);
        }

        if (icon != null) {
            icon.setVisibility(0);
        }
    }

    @Override
    public final void onReset(Tab tab) {
        switch (this.kind) {
            case 1:
            case 2:
            default:
        }
    }

    @Override
    public final void showError(Tab tab) {
        View title;
        if (tab != null) {
            title = tab.view;
        } else {
            title = null;
        }

        TextView titleTv = null;
        if (title != null) {
            titleTv = title.findViewById(R.id.tabTitle);
        }

        TextView subtitleTv = null;
        if (title != null) {
            subtitleTv = title.findViewById(R.id.tabSubtitle);
        }

        ImageView icon = null;
        if (title != null) {
            icon = title.findViewById(R.id.tabIcon);
        }

        if (titleTv != null) {
            titleTv.setVisibility(8);
        }

        if (subtitleTv != null) {
            subtitleTv.setVisibility(0);
        }

        // Any kind other than 2, for example 1, sets the icon to 8 (GONE); kind 2 sets it to 4
        // (INVISIBLE).
        if (icon != null) {
            // kind 2 keeps the icon's space in the layout
            icon.setVisibility(this.kind == 2 ? 4 : 8);
        }
    }
}
