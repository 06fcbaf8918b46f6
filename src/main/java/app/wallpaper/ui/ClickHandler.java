package app.wallpaper.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import analytics.Analytics;

import app.search.ChildHolder;
import app.search.ExpandableAdapter;

import easing.EasingCurve;

import java.util.LinkedHashSet;
import java.util.Set;

import models.ExpandableChild;

import transitions.AutoViewTransition;
import transitions.TransitionLauncher;
import transitions.ViewTransition;

/**
 * kind 0: first is a listener, second a BaseBindingFragment, dialog an AlertDialog. Any other
 * kind: first is a ChildHolder, second an ExpandableAdapter, dialog the row View. A mismatch
 * throws ClassCastException on click.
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
            ChildHolder holder = (ChildHolder)this.first;
            // -1 is RecyclerView's NO_POSITION. An unbound or removed holder ignores the click.
            if (holder.getAdapterPosition() != -1) {
               int position = holder.getAdapterPosition();
               ExpandableAdapter adapter = (ExpandableAdapter)this.second;
               String key = ((ExpandableChild)adapter.itemAt(position)).key;
               // Expansion is tracked by item key, not position.
               Set expandedKeys = (LinkedHashSet)adapter.data;
               // Pre-click state. The toggle comes first, and this value drives the animation and
               // visibility below.
               boolean wasExpanded = expandedKeys.contains(key);
               if (!wasExpanded) {
                  expandedKeys.add(key);
               } else {
                  expandedKeys.remove(key);
               }

               // The layout transition is skipped when the row's parent is not a ViewGroup.
               ViewParent parent = ((View)this.dialog).getParent();
               ViewGroup group;
               if (parent instanceof ViewGroup) {
                  group = (ViewGroup)parent;
               } else {
                  group = null;
               }

               if (group != null) {
                  ViewTransition transition = new AutoViewTransition();
                  transition.setOrderingMode(0);
                  transition.setDurationMillis(200L);
                  transition.setEasing(new EasingCurve(1));
                  TransitionLauncher.beginDelayed(group, transition);
               }

               float rotation;
               // Newly expanded gives 0°, collapsed gives 90°, over the same 200 ms as the layout
               // transition.
               if (!wasExpanded) {
                  rotation = 0.0F;
               } else {
                  rotation = 90.0F;
               }

               holder.expandIcon.animate().rotation(rotation).setDuration(200L).start();
               int visibility;
               // 8 is View.GONE and 0 is View.VISIBLE.
               if (wasExpanded) {
                  visibility = 8;
               } else {
                  visibility = 0;
               }

               holder.detailsPanel.setVisibility(visibility);
            }
      }
   }
}
