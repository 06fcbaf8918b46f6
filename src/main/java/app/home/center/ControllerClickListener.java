/*
 * Click handler for one controller model held by a HomeCenterAdapter2. Branch 2 sends the model's
 * type to config.onControlClick, and only while the adapter's animationsEnabled is false. Every
 * other branch value, including unexpected ones, passes the model to config.updateModel.
 */
package app.home.center;

import android.view.View;

import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel;
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType;

public final class ControllerClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it only selects which of the two actions onClick performs.
     */
    public final int branch;
    public final HomeCenterAdapter2 adapter;
    public final HomeCenterControllerModel model;

    public ControllerClickListener(HomeCenterAdapter2 adapter, HomeCenterControllerModel model, int branch) {
        this.branch = branch;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        switch (this.branch) {
            case 0:
                // Branches 0, 1, 3, 4 and the default all make this same call, with no
                // animationsEnabled check.
                this.adapter.config.updateModel(this.model);
                return;
            case 1:
                this.adapter.config.updateModel(this.model);
                return;
            case 2:
                {
                    HomeCenterAdapter2 homeCenterAdapter = this.adapter;
                    // The flag is read at click time, so a click made while it is true is simply
                    // dropped.
                    if (!homeCenterAdapter.animationsEnabled) {
                        HomeCenterControllerType type = this.model.getType();
                        homeCenterAdapter.config.onControlClick(type);
                    }
                    return;
                }
            case 3:
                this.adapter.config.updateModel(this.model);
                return;
            case 4:
                this.adapter.config.updateModel(this.model);
                return;
            default:
                this.adapter.config.updateModel(this.model);
                return;
        }
    }
}
