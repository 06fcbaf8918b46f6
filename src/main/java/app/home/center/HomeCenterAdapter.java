/*
 * List adapter for center controller models. getItemViewType turns the item at a position into its
 * type's getValue code, and createHolder turns such a code into a ControllerItemHolder with a
 * branch number. The config listener receives the icon clicks that bindIcon wires up.
 */
package app.home.center;

import android.view.View;
import android.widget.ImageView;

import callback.ControllerListener;

import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel;
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType;
import com.prisanex.app.R;

import java.util.ArrayList;

public final class HomeCenterAdapter extends BaseListAdapter {
    public final ControllerListener config;

    public HomeCenterAdapter(ControllerListener dVar) {
        this.config = dVar;
    }

    /**
     * Shows the view, sets the add-tile drawable and routes its clicks to config.onIconClick for
     * this model through a ModelClickListener with branch 0.
     */
    public static final void bindIcon(HomeCenterAdapter adapter, ImageView imageView, HomeCenterControllerModel homeCenterControllerModel) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.ic_tile_add);
        imageView.setOnClickListener(new ModelClickListener(adapter, homeCenterControllerModel, 0));
    }

    @Override
    public final CenterItemHolder createHolder(int i) {
        // The checks run in order: NETWORK_GROUP gives 3, MUSIC 2, BRIGHTNESS or VOLUME 4,
        // DO_NOT_DISTURB 0, and any other code 1. For example, a VOLUME item's view type
        // VOLUME.getValue() yields branch 4.
        return i == HomeCenterControllerType.NETWORK_GROUP.getValue() ? new ControllerItemHolder(this, 3) : i == HomeCenterControllerType.MUSIC.getValue() ? new ControllerItemHolder(this, 2) : (i == HomeCenterControllerType.BRIGHTNESS.getValue() || i == HomeCenterControllerType.VOLUME.getValue()) ? new ControllerItemHolder(this, 4) : i == HomeCenterControllerType.DO_NOT_DISTURB.getValue() ? new ControllerItemHolder(this, 0) : new ControllerItemHolder(this, 1);
    }

    /** The listed controls (FullscreenPopupView edits this list in place). */
    public final ArrayList<HomeCenterControllerModel> getItems() {
        // At runtime the cast checks only for ArrayList; element types are checked where items are
        // read.
        return (ArrayList<HomeCenterControllerModel>) getDataHolder();
    }

    @Override
    public final int getItemViewType(int i) {
        // An index outside the list throws from ArrayList.get, and an element that is not a
        // HomeCenterControllerModel fails the cast.
        return ((HomeCenterControllerModel) ((ArrayList) getDataHolder()).get(i)).getType().getValue();
    }
}
