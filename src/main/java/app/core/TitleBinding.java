/*
 * Inflates the title layout, whose root view is itself a TextView, and hands it back as both the
 * root and the title field; both inflate overloads end in bind.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** The view binding of title.xml, as the view-binding generator writes it: the root is the title. */
public final class TitleBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView title;

  private TitleBinding(TextView rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static TitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is never attached by inflate itself, so parent only supplies layout parameters;
    // with attachToParent true it is added below, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitleBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a TextView fails here with ClassCastException.
    TextView title = (TextView) rootView;
    return new TitleBinding(title, title);
  }
}
