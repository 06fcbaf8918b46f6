package app.wallpaper.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import analytics.Analytics;


/**
 * kind 0: first is a listener, second a BaseBindingFragment, dialog an AlertDialog (the delete
 * confirmation of the My-wallpapers pages). Main code builds this kind with this constructor; the
 * search rows' expand toggle (kinds 11/13, other constructors) comes back with the search list. A
 * mismatch throws ClassCastException on click.
 */
public final class ClickHandler implements View.OnClickListener {
   public final int kind;
   public final Object first;
   public final Object second;
   public final KeyEvent.Callback dialog;

   public ClickHandler(int kind, KeyEvent.Callback dialog, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         // Order matters: the wrapped listener runs, then the list reloads, then the dialog closes
         // and the event is logged.
         case 0:
            ((View.OnClickListener)this.first).onClick(view);
            BaseBindingFragment fragment = (BaseBindingFragment)this.second;
            fragment.loadItems();
            ((AlertDialog)this.dialog).dismiss();
            Analytics.logEvent(fragment.getTitle() + "_Delete_onClick");
            break;
         default:
            throw new IllegalArgumentException("ClickHandler kind " + this.kind);
      }
   }
}
