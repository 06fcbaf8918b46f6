/*
 * No-argument action bound to one controller model that opens its details through
 * config.showDetailsView and always returns Unit.INSTANCE. Only branch 1 checks the adapter's
 * animationsEnabled flag first and skips the call while the flag is true. Branches 0, 2, 3, 4 and
 * any other value call it unconditionally.
 */
package app.home.center;

import function.ControllerAction;
import lang.Unit;

import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel;

public final class ControllerInvokeAction implements ControllerAction {
    /**
     * Fixed per instance; of all the values, only 1 changes the behavior.
     */
    public final int branch;
    public final HomeCenterAdapter2 adapter;
    public final HomeCenterControllerModel model;

    public ControllerInvokeAction(HomeCenterAdapter2 adapter, HomeCenterControllerModel model, int branch) {
        this.branch = branch;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                {
                    // Any boolean that showDetailsView returns is dropped here; callers only ever
                    // receive Unit.INSTANCE.
                    this.adapter.config.showDetailsView(this.model);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    HomeCenterAdapter2 homeCenterAdapter = this.adapter;
                    // The flag is read on each invoke, so the same action can open details on one
                    // call and do nothing on the next.
                    if (!homeCenterAdapter.animationsEnabled) {
                        homeCenterAdapter.config.showDetailsView(this.model);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    this.adapter.config.showDetailsView(this.model);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    this.adapter.config.showDetailsView(this.model);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    this.adapter.config.showDetailsView(this.model);
                    return Unit.INSTANCE;
                }
            default:
                {
                    this.adapter.config.showDetailsView(this.model);
                    return Unit.INSTANCE;
                }
        }
    }
}
