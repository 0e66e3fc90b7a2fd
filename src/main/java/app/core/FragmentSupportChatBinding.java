/*
 * Turns the support chat layout into typed view references: inflate inflates it unattached, adds
 * it to parent only when asked, and passes the root to bind. bind finds each required child by id
 * and either builds the binding or throws naming the first id not found.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

/** The view binding of fragment_support_chat.xml, as the view-binding generator writes it. */
public final class FragmentSupportChatBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView backButton;

  public final ComposeView chatContent;

  public final TextView chatOperatorTyping;

  /**
   * Not looked up by id: bind sets it to the root itself, so this field and getRoot return the
   * same LinearLayout.
   */
  public final LinearLayout chatRootContainer;

  public final TextView title;

  private FragmentSupportChatBinding(LinearLayout rootView, ImageView backButton,
      ComposeView chatContent, TextView chatOperatorTyping, LinearLayout chatRootContainer,
      TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.chatContent = chatContent;
    this.chatOperatorTyping = chatOperatorTyping;
    this.chatRootContainer = chatRootContainer;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSupportChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSupportChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is added by hand instead of being inflated with attach true, so bind receives the
    // layout's own root, not the parent. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_support_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSupportChatBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the failing id, so the throw below names
    // exactly that view. Lookups run in field order.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.chatContent;
      ComposeView chatContent = rootView.findViewById(id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.chatOperatorTyping;
      TextView chatOperatorTyping = rootView.findViewById(id);
      if (chatOperatorTyping == null) {
        break missingId;
      }

      LinearLayout chatRootContainer = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSupportChatBinding((LinearLayout) rootView, backButton, chatContent,
          chatOperatorTyping, chatRootContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
