/*
 * Binds the item_day_of_week layout: inflate builds the view and passes it to bind, which finds
 * the dayOfWeekText view and keeps it with the FrameLayout root that getRoot returns.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** The view binding of item_day_of_week.xml, as the view-binding generator writes it. */
public final class ItemDayOfWeekBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView dayOfWeekText;

  private ItemDayOfWeekBinding(FrameLayout rootView, TextView dayOfWeekText) {
    this.rootView = rootView;
    this.dayOfWeekText = dayOfWeekText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemDayOfWeekBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDayOfWeekBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the result is its own root rather than parent;
    // when attachToParent is true, it is then added to parent before binding.
    View root = inflater.inflate(R.layout.item_day_of_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDayOfWeekBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.dayOfWeekText;
      TextView dayOfWeekText = rootView.findViewById(id);
      if (dayOfWeekText == null) {
        break missingId;
      }

      return new ItemDayOfWeekBinding((FrameLayout) rootView, dayOfWeekText);
    }
    // Reached only when the view was not found; id still holds R.id.dayOfWeekText, so the message
    // gives that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
