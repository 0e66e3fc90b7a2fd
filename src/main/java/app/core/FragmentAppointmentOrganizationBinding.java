/*
 * Holds typed references to the appointment organization layout's root and three child views, and
 * builds them from an inflated root with bind. Each child is looked up by id in turn; the first
 * one absent stops the lookups and is reported by its resource name in a NullPointerException.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

/** The view binding of fragment_appointment_organization.xml, as the view-binding generator writes it. */
public final class FragmentAppointmentOrganizationBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout appointmentContainer;

  public final ComposeView errorView;

  public final ComposeView loadingView;

  private FragmentAppointmentOrganizationBinding(FrameLayout rootView, FrameLayout appointmentContainer,
      ComposeView errorView, ComposeView loadingView) {
    this.rootView = rootView;
    this.appointmentContainer = appointmentContainer;
    this.errorView = errorView;
    this.loadingView = loadingView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentAppointmentOrganizationBinding bind(View rootView) {
    int id;
    // id is set before each lookup so that, on a break, it still names the view that was missing;
    // for example, a null errorView yields a message naming errorView.
    missingId: {
      id = R.id.appointmentContainer;
      FrameLayout appointmentContainer = rootView.findViewById(id);
      if (appointmentContainer == null) {
        break missingId;
      }

      id = R.id.errorView;
      ComposeView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ComposeView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only once all three children are found; another root type
      // throws ClassCastException.
      return new FragmentAppointmentOrganizationBinding((FrameLayout) rootView, appointmentContainer,
          errorView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
