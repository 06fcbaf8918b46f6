/*
 * Click handler that passes its model to the adapter's config.onIconClick. Every branch, 0 through
 * 4 and the default, makes that same call, so the stored branch value never changes the outcome;
 * bindIcon uses 0.
 */
package app.home.center;

import android.view.View;

import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel;

public final class ModelClickListener implements View.OnClickListener {
    public final int branch;
    public final HomeCenterAdapter adapter;
    public final HomeCenterControllerModel model;

    public ModelClickListener(HomeCenterAdapter adapter, HomeCenterControllerModel model, int branch) {
        this.branch = branch;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        // No flag is checked here, unlike the listeners that test animationsEnabled, so the icon
        // responds to every click.
        switch (this.branch) {
            case 0:
                this.adapter.config.onIconClick(this.model);
                return;
            case 1:
                this.adapter.config.onIconClick(this.model);
                return;
            case 2:
                this.adapter.config.onIconClick(this.model);
                return;
            case 3:
                this.adapter.config.onIconClick(this.model);
                return;
            case 4:
                this.adapter.config.onIconClick(this.model);
                return;
            default:
                this.adapter.config.onIconClick(this.model);
                return;
        }
    }
}
