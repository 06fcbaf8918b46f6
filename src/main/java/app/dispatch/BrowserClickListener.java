package app.dispatch;

import com.smaato.sdk.core.browser.DoubleClickPreventionListener;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.Objects;

/**
 * A {@link DoubleClickPreventionListener} that holds the browser activity plus a kind discriminator
 * and dispatches the click to the action selected by {@link #kind}: closing the activity or
 * forwarding to its browser presenter.
 */
public final class BrowserClickListener extends DoubleClickPreventionListener {

    public final int kind;
    public final SmaatoSdkBrowserActivity activity;

    public BrowserClickListener(SmaatoSdkBrowserActivity activity, int kind) {
        super();
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void processClick() {
        switch (kind) {
            case 0:
                // Closing the activity does not go through the presenter, so it works even when
                // browserPresenter is null.
                activity.finish();
                return;
            case 1:
                // When browserPresenter is null the click is dropped. The SettingsReader kind
                // selects which presenter action runs.
                Objects.onNotNull(activity.browserPresenter, new SettingsReader(12));
                return;
            case 2:
                Objects.onNotNull(activity.browserPresenter, new SettingsReader(13));
                return;
            case 3:
                Objects.onNotNull(activity.browserPresenter, new SettingsReader(14));
                return;
            // This branch covers kind 4 and any unmatched value.
            default:
                Objects.onNotNull(activity.browserPresenter, new SettingsReader(15));
        }
    }
}
