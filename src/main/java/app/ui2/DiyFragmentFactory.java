/*
 * Item adapter whose getDelegate ignores the item type and always returns a new
 * DiyFragmentFactory01(0).
 */
package app.ui2;

import app.home.center.CenterItemHolder;
import app.ui.adapter.BaseItemAdapter;

public final class DiyFragmentFactory extends BaseItemAdapter<String, CenterItemHolder> {
    @Override
    public final CenterItemHolder getDelegate(int itemType) {
        return new DiyFragmentFactory01(0);
    }
}
