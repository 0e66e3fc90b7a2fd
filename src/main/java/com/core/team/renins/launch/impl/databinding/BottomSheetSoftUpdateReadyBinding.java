/*
 * Binds the soft-update bottom sheet's layout, whose FrameLayout root holds one ComposeView;
 * bind() is the only way in, because the constructor is private.
 */
package com.core.team.renins.launch.impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.core.team.renins.launch.impl.R;

/** The view binding of bottom_sheet_soft_update_ready.xml, as the view-binding generator writes it. */
public final class BottomSheetSoftUpdateReadyBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ComposeView composeSoftViewContainer;

  private BottomSheetSoftUpdateReadyBinding(FrameLayout rootView, ComposeView composeSoftViewContainer) {
    this.rootView = rootView;
    this.composeSoftViewContainer = composeSoftViewContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root passed in must be the layout's FrameLayout, since the cast below throws
   * ClassCastException for any other view type.
   */
  public static BottomSheetSoftUpdateReadyBinding bind(View rootView) {
    ComposeView composeSoftViewContainer = rootView.findViewById(R.id.composeSoftViewContainer);
    // The lookup finds nothing when the view was inflated from another layout; the message names
    // the id's resource name.
    if (composeSoftViewContainer == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.composeSoftViewContainer));
    }
    return new BottomSheetSoftUpdateReadyBinding((FrameLayout) rootView, composeSoftViewContainer);
  }
}
