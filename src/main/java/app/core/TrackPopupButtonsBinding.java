/*
 * View binding for the track popup buttons layout: it inflates that layout or takes an already
 * inflated root, then looks up the title and the yes and no text views by id. The found views and
 * the root are kept in final fields, and the root also serves as the container. If any required
 * child is missing, bind throws a NullPointerException naming that view's resource.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TrackPopupButtonsBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView buttonNo;

  public final TextView buttonYes;

  public final ConstraintLayout container;

  public final TextView title;

  public TrackPopupButtonsBinding(ConstraintLayout rootView,
      TextView buttonNo, TextView buttonYes,
      ConstraintLayout container, TextView title) {
    this.rootView = rootView;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
    this.container = container;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TrackPopupButtonsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TrackPopupButtonsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards only on request, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(Layouts.track_popup_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TrackPopupButtonsBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id,
    // which the error message below then names.
    missingId: {
      id = ViewIds.buttonNo;
      TextView buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = ViewIds.buttonYes;
      TextView buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      // The container is the root itself cast to ConstraintLayout, not a looked-up child, so it
      // needs no null check.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TrackPopupButtonsBinding((ConstraintLayout) rootView, buttonNo, buttonYes,
          container, title);
    }
    // Turns the numeric id into its resource name so the exception says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
