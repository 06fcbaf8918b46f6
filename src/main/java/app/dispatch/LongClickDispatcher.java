package app.dispatch;

import app.ui.adapter.AdLoadItem;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.e0_2;

import app.home.center.BaseListAdapter;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;

import net.pubnative.lite.sdk.utils.browser.BrowserActivity;

import app.adapter.SourceListAdapter;

/**
 * Long-click listener that dispatches on {@link #kind}; only the browser activities handle the
 * long click, the other targets leave it unconsumed.
 */
public final class LongClickDispatcher implements View.OnLongClickListener {

    public final int kind;
    public final Object target;

    /**
     * The middle int is discarded; only the target and kind are stored.
     */
    public LongClickDispatcher(e0_2 target, int ignored, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public LongClickDispatcher(Activity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Only kinds 0 and 2 can consume the click. The other kinds return false, so default
        // long-click handling proceeds.
        switch (kind) {
            case 0: return SmaatoSdkBrowserActivity.a((SmaatoSdkBrowserActivity) target, view);
            case 1: {
                BaseListAdapter adapter = (BaseListAdapter) target;
                // Calling getClass() throws NullPointerException when target is null, so a missing
                // adapter fails here rather than being silently ignored.
                adapter.getClass();
                return false;
            }
            case 2: return BrowserActivity.a((BrowserActivity) target, view);
            case 3: {
                AdLoadItem loadItem = (AdLoadItem) target;
                loadItem.getClass();
                return false;
            }
            // This branch covers kind 4 and any unmatched value.
            default: {
                SourceListAdapter adapter = (SourceListAdapter) target;
                adapter.getClass();
                return false;
            }
        }
    }
}
