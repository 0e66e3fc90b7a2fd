/*
 * Holds typed references to the shop web view layout's views, made by inflating the layout or by
 * binding an existing root. inflate adds the root to parent itself only when attachToParent is
 * set, then calls bind. bind checks four children by id in order and reports the first missing one
 * by resource name in a NullPointerException.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.core.team.renins.baseui.uikit.toolbar.SmallToolbar;

/** The view binding of fragment_shop_web_view.xml, as the view-binding generator writes it. */
public final class FragmentShopWebViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken from the root in bind without a lookup.
   */
  public final LinearLayout contentLayout;

  public final ComposeView errorView;

  public final ComposeView loaderView;

  public final SmallToolbar toolbar;

  public final WebView webView;

  private FragmentShopWebViewBinding(LinearLayout rootView, LinearLayout contentLayout,
      ComposeView errorView, ComposeView loaderView, SmallToolbar toolbar, WebView webView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.errorView = errorView;
    this.loaderView = loaderView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentShopWebViewBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentShopWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentShopWebViewBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when every child exists; id is not yet set, but every break below
      // follows an assignment.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.errorView;
      ComposeView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loaderView;
      ComposeView loaderView = rootView.findViewById(id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      SmallToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentShopWebViewBinding((LinearLayout) rootView, contentLayout, errorView,
          loaderView, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
