/*
 * Holds typed references to the doctor chat layout's views and creates them by inflating the
 * layout or binding an existing root. inflate never attaches through the inflater; it adds the
 * root to parent itself when asked, then hands the root to bind. bind looks up three children by
 * id and reports the first absent one by resource name in a NullPointerException.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

/** The view binding of fragment_doctor_chat.xml, as the view-binding generator writes it. */
public final class FragmentDoctorChatBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ComposeView contentContainer;

  /**
   * Same object as rootView: bind takes it from the root rather than looking it up.
   */
  public final FrameLayout screenContainer;

  public final ComposeView toolbarContainer;

  public final FrameLayout videoContainer;

  private FragmentDoctorChatBinding(FrameLayout rootView, ComposeView contentContainer,
      FrameLayout screenContainer, ComposeView toolbarContainer, FrameLayout videoContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.screenContainer = screenContainer;
    this.toolbarContainer = toolbarContainer;
    this.videoContainer = videoContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentDoctorChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDoctorChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false still gives the root layout params from parent; with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_doctor_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDoctorChatBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.contentContainer;
      ComposeView contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      // No lookup here, so id is unchanged and a missing-view message can never name this view.
      FrameLayout screenContainer = (FrameLayout) rootView;

      id = R.id.toolbarContainer;
      ComposeView toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      return new FragmentDoctorChatBinding((FrameLayout) rootView, contentContainer,
          screenContainer, toolbarContainer, videoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
