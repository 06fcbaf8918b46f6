/*
 * One click handler for three kinds of row, chosen by the constructor that built it: each
 * constructor fixes clickTag at 0, 1 or 2, and onClick switches on that tag to cast the stored
 * target and view back to their real types. Tag 0 hides grouped views held in a map and then shows
 * an image. Tag 1 passes the position to an adapter and then to the adapter's host. Tag 2 flips
 * one section toggle on a permissions activity and rebuilds its item list.
 */
package app.widget;

import android.view.View;
import android.widget.ImageView;

import app.adapter.AdapterHost;
import app.adapter.ControlPermissionsItem;
import app.adapter.GuideViewHolder;
import app.home.center.CenterItemHolder;
import app.ui.adapter.BaseItemAdapter;

import com.facebook.internal.D_2;
import com.prisanex.app.activity.ControlPermissionsActivity;

import java.util.HashMap;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Only the constructors set this, and each one picks the onClick branch; tag 2 reaches the
     * default branch.
     */
    public final int clickTag;
    public final int position;
    /**
     * target and view are typed Object because their real types depend on clickTag, so they must
     * match the tag or the casts in onClick throw ClassCastException.
     */
    public final Object target;
    public final Object view;

    /**
     * Tag 0: target maps integer keys to lists of views, and view is the image shown after those
     * lists are hidden.
     */
    public ActionClickListener(int position, HashMap target, ImageView view) {
        this.clickTag = 0;
        this.position = position;
        this.target = target;
        this.view = view;
    }

    /**
     * Tag 1: target is unused by onClick, and view is the adapter that gets the position.
     */
    public ActionClickListener(CenterItemHolder target, BaseItemAdapter view, int position) {
        this.clickTag = 1;
        this.target = target;
        this.view = view;
        this.position = position;
    }

    /**
     * Tag 2: target supplies the listener that leads to the activity, and view is the item whose
     * display flag is inverted.
     */
    public ActionClickListener(GuideViewHolder target, int position, ControlPermissionsItem view) {
        this.clickTag = 2;
        this.target = target;
        this.position = position;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int childCount = this.position;
        Object o = this.view;
        Object target = this.target;

        switch (clickTag) {
            case 0: {

                int index = 1;
                /* unused; MultipleTextViewGroup is not in this build: List groups = MultipleTextViewGroup.groups; */
                // Hides the view lists stored under keys 1 to position, inclusive. Missing keys
                // are skipped, and nothing is hidden when position is below 1.
                if (1 <= childCount) {
                    while (true) {
                        HashMap<Integer, List<View>> map = (HashMap<Integer, List<View>>) target;
                        List<View> viewList = map.get(index);
                        if (viewList != null) {
                            for (View child : viewList) {
                                child.setVisibility(View.GONE);
                            }
                        }
                        if (index == childCount) {
                            break;
                        } else {
                            ++index;
                        }
                    }
                }

                // The image is made visible even when no lists were hidden, for example when
                // position is 0.
                ImageView imageView = (ImageView) o;
                int VISIBLE = View.VISIBLE;
                imageView.setVisibility(VISIBLE);
                break;
            }

            case 1: {
                BaseItemAdapter h = (BaseItemAdapter) o;
                int pos = childCount;

                // The adapter is told first; the host is told second and only when it is non-null.
                h.onSectionSelected(pos);

                AdapterHost host = (AdapterHost) h.host;
                if (host != null) host.onItemSelected(pos);
                break;
            }

            default: {
                GuideViewHolder holder = (GuideViewHolder) target;
                ControlPermissionsItem model = (ControlPermissionsItem) o;
                int pos = childCount;
                D_2 extra = (D_2) holder.getListener();
                // The new toggle value is the inverse of the item's current full-display flag.
                boolean newState = !model.getFullDisplay();

                ControlPermissionsActivity activity = (ControlPermissionsActivity) extra.b;
                // Position is checked against the section ends in order and the first match wins,
                // so with equal ends only the earlier toggle changes. If nothing matches, no
                // toggle changes, but the list is still rebuilt.
                if (pos == activity.secondSectionEnd) {
                    activity.toggle1On = newState;
                } else if (pos == activity.thirdSectionEnd) {
                    activity.toggle2On = newState;
                } else if (pos == activity.fourthSectionEnd) {
                    activity.toggle3On = newState;
                } else if (pos == activity.fifthSectionEnd) {
                    activity.toggle4On = newState;
                } else if (pos == activity.sixthSectionEnd) {
                    activity.toggle5On = newState;
                } else if (pos == activity.seventhSectionEnd) {
                    activity.toggle6On = newState;
                }
                activity.buildItems();
                break;
            }

        }
    }
}
