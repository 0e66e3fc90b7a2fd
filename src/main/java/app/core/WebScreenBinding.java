/*
 * Holds the views of the web_screen layout, each looked up once by id. The inflate overloads
 * inflate the layout, attach it to the parent only when asked, and hand the root to bind. bind
 * finds each required view and builds the binding. If a view is missing, it throws instead, naming
 * the first absent id. insetsContainer is not looked up; it is the root itself.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.compose.ui.platform.ComposeView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.team.renins.baseui.uikit.toolbar.SmallToolbar;

/** The views of web_screen (the web screen's layout). */
public final class WebScreenBinding implements ViewBinding {
  /**
   * The same FrameLayout object as insetsContainer. bind passes the root for both.
   */
  public final FrameLayout rootView;

  public final ImageView backButton;

  public final ComposeView composeViewContainer;

  public final ComposeView errorView;

  public final ImageButton fabDetails;

  /** The root itself: the status and navigation bar insets go on it as padding. */
  public final FrameLayout insetsContainer;

  public final ComposeView loaderView;

  public final SwipeRefreshLayout swipeRefresh;

  public final SmallToolbar toolbar;

  public final WebView webView;

  public WebScreenBinding(FrameLayout rootView, ImageView backButton,
      ComposeView composeViewContainer, ComposeView errorView, ImageButton fabDetails,
      FrameLayout insetsContainer, ComposeView loaderView, SwipeRefreshLayout swipeRefresh,
      SmallToolbar toolbar, WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.composeViewContainer = composeViewContainer;
    this.errorView = errorView;
    this.fabDetails = fabDetails;
    this.insetsContainer = insetsContainer;
    this.loaderView = loaderView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static WebScreenBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams until the view is added to
    // a parent.
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and added by hand when attachToParent is true. In that case
   * parent must be non-null.
   */
  public static WebScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's type resolve the root's layout
    // params, while the adding is left to the line below.
    View root = inflater.inflate(R.layout.web_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebScreenBinding bind(View rootView) {
    int id;
    // id is set before each lookup so the exception names whichever view is missing.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.composeViewContainer;
      ComposeView composeViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeViewContainer == null) {
        break missingId;
      }

      id = R.id.errorView;
      ComposeView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.fabDetails;
      ImageButton fabDetails = ViewBindings.findChildViewById(rootView, id);
      if (fabDetails == null) {
        break missingId;
      }

      // The root is taken as the container directly. If the root is not a FrameLayout, this cast
      // throws ClassCastException rather than the missing-view exception.
      FrameLayout insetsContainer = (FrameLayout) rootView;

      id = R.id.loaderView;
      ComposeView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      SmallToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The root is cast to FrameLayout a
      // second time here for rootView.
      return new WebScreenBinding((FrameLayout) rootView, backButton, composeViewContainer,
          errorView, fabDetails, insetsContainer, loaderView, swipeRefresh, toolbar, webView);
    }
    // Reached only through a break, so id holds the first id that failed. For example, if
    // backButton is found but composeViewContainer is not, id is still R.id.composeViewContainer
    // and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
