/*
 * Turns the tracker calendar layout into typed view references: inflate inflates it unattached,
 * adds it to parent only when asked, and passes the root to bind. bind finds the eight children by
 * id in order and builds the binding, or throws naming the first id absent.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ComposeView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.core.team.tracker.impl.ui.calendar.TrackCalendarView;
import androidx.viewbinding.ViewBinding;

/** The view binding of fragment_tracker_calendar.xml, as the view-binding generator writes it. */
public final class FragmentTrackerCalendarBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView backButton;

  public final TextView titleView;

  public final TextView subtitleView;

  public final ImageView refreshButton;

  /**
   * Typed as TrackCalendarView, so the view at this id must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  public final TrackCalendarView calendar;

  public final FrameLayout progressLayout;

  public final FrameLayout errorLayout;

  public final ComposeView errorView;

  private FragmentTrackerCalendarBinding(FrameLayout rootView, ImageView backButton, TextView titleView, TextView subtitleView, ImageView refreshButton, TrackCalendarView calendar, FrameLayout progressLayout, FrameLayout errorLayout, ComposeView errorView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.refreshButton = refreshButton;
    this.calendar = calendar;
    this.progressLayout = progressLayout;
    this.errorLayout = errorLayout;
    this.errorView = errorView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentTrackerCalendarBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from.
    // attachToParent false keeps addView from running on null.
    return inflate(inflater, null, false);
  }

  public static FragmentTrackerCalendarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params but attach stays false, so bind gets the layout's root.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_tracker_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTrackerCalendarBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out with id still naming that view, so the message below names the
    // first absent id.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageView refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.calendar;
      TrackCalendarView calendar = rootView.findViewById(id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      FrameLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorView;
      ComposeView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a FrameLayout throws
      // ClassCastException once every child has been found.
      return new FragmentTrackerCalendarBinding((FrameLayout) rootView, backButton, titleView, subtitleView, refreshButton, calendar, progressLayout, errorLayout, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
