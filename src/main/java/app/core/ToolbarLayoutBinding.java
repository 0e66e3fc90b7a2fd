/*
 * Inflates the toolbar's merge layout into a given parent, then finds the two icons and the title
 * inside that parent, so the parent becomes the binding's root. Both inflate and bind end in the
 * same lookup, which stops at the first missing view.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The views of toolbar_layout, a merge layout: it is always inflated into its parent, which is the
 * binding's root.
 */
public final class ToolbarLayoutBinding implements ViewBinding {
  public final View rootView;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView titleView;

  public ToolbarLayoutBinding(View rootView, ImageView leftIcon, ImageView rightIcon,
      TextView titleView) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ToolbarLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, which a merge layout needs, so parent itself is
    // what gets bound.
    inflater.inflate(R.layout.toolbar_layout, parent);
    return bind(parent);
  }

  public static ToolbarLayoutBinding bind(View rootView) {
    int id;
    // id is set before each lookup so the exception names whichever view is missing.
    missingId: {
      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ToolbarLayoutBinding(rootView, leftIcon, rightIcon, titleView);
    }
    // The id last tried is the missing one; for example, with left_icon found but right_icon
    // absent, the message carries the resource name of right_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
