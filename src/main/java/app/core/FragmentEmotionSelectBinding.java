/*
 * Holds typed references to the emotion select layout's root and ten child views, created by
 * inflate or by bind on an existing root. inflate inflates without attaching, adds the root to
 * parent itself when attachToParent is set, and passes the root to bind. bind finds the children
 * one by one in a fixed order and gives up at the first missing one, naming it in a
 * NullPointerException; only then would the root be cast, so a root of another type fails with
 * ClassCastException only once every child was found.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.core.team.moodtracker.impl.ui.selectview.SelectView;
import android.widget.Button;
import com.core.team.renins.baseui.uikit.toolbar.SmallToolbar;

/** The view binding of fragment_emotion_select.xml, as the view-binding generator writes it. */
public final class FragmentEmotionSelectBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Guideline guideline;

  public final LinearLayout contentContainer;

  public final SmallToolbar toolbar;

  public final TextView dateText;

  public final TextView titleText;

  public final TextView descriptionText;

  public final ComposeView circleView;

  public final LinearLayout bottomPanel;

  public final SelectView emotionSelector;

  public final Button actionButton;

  private FragmentEmotionSelectBinding(ConstraintLayout rootView, Guideline guideline, LinearLayout contentContainer, SmallToolbar toolbar, TextView dateText, TextView titleText, TextView descriptionText, ComposeView circleView, LinearLayout bottomPanel, SelectView emotionSelector, Button actionButton) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.contentContainer = contentContainer;
    this.toolbar = toolbar;
    this.dateText = dateText;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.circleView = circleView;
    this.bottomPanel = bottomPanel;
    this.emotionSelector = emotionSelector;
    this.actionButton = actionButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument form here, so callers pass parent and the flag; a true flag with a
   * null parent throws when addView is called.
   */
  public static FragmentEmotionSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attach is false even when attachToParent is true, so parent only supplies layout params and
    // the explicit addView does the attaching.
    View root = inflater.inflate(R.layout.fragment_emotion_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEmotionSelectBinding bind(View rootView) {
    int id;
    // Only the first absent view is reported: with both toolbar and actionButton missing, the
    // block breaks at toolbar and the message names toolbar.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      SmallToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.circleView;
      ComposeView circleView = rootView.findViewById(id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = rootView.findViewById(id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.emotionSelector;
      SelectView emotionSelector = rootView.findViewById(id);
      if (emotionSelector == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new FragmentEmotionSelectBinding((ConstraintLayout) rootView, guideline, contentContainer, toolbar, dateText, titleText, descriptionText, circleView, bottomPanel, emotionSelector, actionButton);
    }
    // getResourceName turns the failed id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
