package app.dispatch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-click listener of the list adapters' rows: it never consumes the click, so default
 * long-click handling proceeds. (The kinds that belong to the ad SDKs' browser activities are left
 * out.)
 */
public final class LongClickDispatcher implements View.OnLongClickListener {

    public final int kind;
    public final Object target;

    /**
     * The middle int is discarded; only the target and kind are stored.
     */
    public LongClickDispatcher(RecyclerView.Adapter target, int ignored, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Calling getClass() throws NullPointerException when target is null, so a missing
        // adapter fails here rather than being silently ignored.
        target.getClass();
        return false;
    }
}
