/*
 * Pairs a RecyclerView item view with a CenterItemHolder and calls its onAttached once, during
 * construction, before the holder reaches its caller.
 */
package app.home.center;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HomeCenterViewHolder extends RecyclerView.ViewHolder {
    public final CenterItemHolder itemHolder;

    public HomeCenterViewHolder(View itemView, CenterItemHolder centerItemHolder) {
        super(itemView);
        this.itemHolder = centerItemHolder;
        centerItemHolder.onAttached();
    }
}
