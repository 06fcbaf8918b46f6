/*
 * Submits the search field's text to the fragment when the keyboard action id is 3.
 */
package app.wallpaper.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragment owner;

    public SearchEditorActionListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 3) {
            String text = view.getText().toString();
            this.owner.onSearchSubmitted(text);
            // Returning true consumes the action; any other id returns false, so the default
            // editor handling still runs.
            return true;
        }
        return false;
    }
}
