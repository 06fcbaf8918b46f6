package app.wallpaper.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.prisanex.app.fragment.ControlFragment;

/**
 * Posts arg to a target chosen by kind. The target's type must match the kind, or run() throws
 * ClassCastException. Main code builds kind 0 (BasePagerFragment: show category page arg) and 1
 * (ControlFragment: the same); the SDK kinds are not kept.
 */
public final class DeferredTask implements Runnable {

    public final int kind;
    public final Object target;
    public final int arg;

    /**
     * Argument order is arg, kind, target.
     */
    public DeferredTask(int arg, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ViewPager2)((BasePagerFragment)this.target).getBinding().pager).setCurrentItem(this.arg, true);
                return;
            case 1:
                ((ViewPager2)((ControlFragment)this.target).getBinding().pager).setCurrentItem(this.arg, true);
                return;
            default:
                throw new IllegalArgumentException("DeferredTask kind " + this.kind);
        }
    }
}
