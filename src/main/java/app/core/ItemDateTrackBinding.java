/*
 * Binds the item_date_track layout: inflate builds the view and hands it to bind, which looks up
 * the dateText view and keeps it with the FrameLayout root.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** The view binding of item_date_track.xml, as the view-binding generator writes it. */
public final class ItemDateTrackBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView dateText;

  private ItemDateTrackBinding(FrameLayout rootView, TextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemDateTrackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDateTrackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root, not the parent; it is
    // added to parent afterwards only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.item_date_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDateTrackBinding bind(View rootView) {
    int id;
    // The labelled block is left by break when the view is absent, so id still names the missing
    // view for the error below.
    missingId: {
      id = R.id.dateText;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      return new ItemDateTrackBinding((FrameLayout) rootView, dateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
