/*
 * Adapter whose delegate for every position is a new ItemBinder(2); the position argument is
 * ignored.
 */
package app.ui2;

import app.ui.adapter.BaseItemAdapter;
import app.home.center.CenterItemHolder;

public final class SecondPageFactory extends BaseItemAdapter {
    @Override
    public final CenterItemHolder getDelegate(int i) {
        return new ItemBinder(2);
    }
}
