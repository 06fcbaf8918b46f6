/*
 * Long-click handler whose two Object fields are cast according to branch. For 0 and 1 they must
 * be a HomeCenterAdapter2 and a HomeCenterControllerModel; for any other value they must be a
 * HomeCenterViewHolder and a WallpaperPagingAdapter. A mismatch throws ClassCastException only
 * when a long click happens.
 */
package app.home.center;

import android.view.View;

import app.adapter.WallpaperPagingAdapter;

import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel;

public final class ControllerLongClickListener implements View.OnLongClickListener {
    public final int branch;
    public final Object adapter;
    public final Object model;

    public ControllerLongClickListener(int branch, Object adapter, Object model) {
        this.branch = branch;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.branch) {
            case 0:
                // Whatever showDetailsView returns decides whether the long click counts as
                // consumed.
                return ((HomeCenterAdapter2) this.adapter).config.showDetailsView((HomeCenterControllerModel) this.model);
            case 1:
                {
                    HomeCenterAdapter2 homeCenterAdapter = (HomeCenterAdapter2) this.adapter;
                    boolean handled;
                    // While animationsEnabled is true nothing opens and false is returned, so the
                    // view treats the long click as not handled.
                    if (!homeCenterAdapter.animationsEnabled) {
                        homeCenterAdapter.config.showDetailsView((HomeCenterControllerModel) this.model);
                        handled = true;
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            default:
                // here the first value is a bound holder and the second its paging adapter
                if (((HomeCenterViewHolder) this.adapter).getBindingAdapterPosition() != -1) {
                    ((WallpaperPagingAdapter) this.model).getItemCount();
                }
                // The default branch never consumes the event. The -1 compared above is
                // RecyclerView.NO_POSITION, which the holder reports when it has no adapter
                // position.
                return false;
        }
    }
}
