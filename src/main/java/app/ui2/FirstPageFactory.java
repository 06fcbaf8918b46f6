/*
 * Adapter whose delegate for every position is a new ItemBinder(1); the position argument is
 * ignored.
 */
package app.ui2;

import app.ui.adapter.BaseItemAdapter;
import app.home.center.CenterItemHolder;

public final class FirstPageFactory extends BaseItemAdapter {
    @Override
    public final CenterItemHolder getDelegate(int i) {
        return new ItemBinder(1);
    }
}
