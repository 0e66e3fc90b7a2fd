/*
 * Turns the video call layout into typed view references for its eighteen children plus the root.
 * inflate inflates without attaching, adds the root to parent only when asked, and hands it to
 * bind. bind finds each child by id in a fixed order and builds the binding, or stops at the first
 * id not found and throws with that id's resource name. Every child is required, and the root is
 * not looked up but cast to FrameLayout.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import org.webrtc.SurfaceViewRenderer;

/** The view binding of fragment_telemed_video_chat.xml, as the view-binding generator writes it. */
public final class FragmentTelemedVideoChatBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * This field and localSurfaceView are WebRTC SurfaceViewRenderer views; the binding only finds
   * them and calls nothing on them.
   */
  public final SurfaceViewRenderer remoteSurfaceView;

  public final ComposeView doctorAvatar;

  /**
   * background and overlay are typed as plain View, so any view class at these ids satisfies bind.
   */
  public final View background;

  public final View overlay;

  public final ConstraintLayout controlsLayout;

  public final ImageButton chatButton;

  public final ImageButton selectAudioButton;

  public final TextView doctorName;

  public final TextView callTimeText;

  public final TextView warningText;

  public final ToggleButton videoSwitch;

  public final ToggleButton micSwitch;

  public final ImageButton muteButton;

  public final ImageButton endCallButton;

  /**
   * A ConstraintLayout Group holds no children of its own; visibility set on it is applied to the
   * views it references.
   */
  public final Group callControlsAndLabels;

  public final SurfaceViewRenderer localSurfaceView;

  public final FrameLayout draggableAvatarContainer;

  public final ComposeView draggableAvatar;

  /**
   * Several parameters share a type: four ImageButton, three TextView, and pairs of ToggleButton,
   * SurfaceViewRenderer, ComposeView, View and FrameLayout. Swapping two same-typed arguments here
   * or in bind's call still compiles and silently mixes up the fields.
   */
  private FragmentTelemedVideoChatBinding(FrameLayout rootView, SurfaceViewRenderer remoteSurfaceView, ComposeView doctorAvatar, View background, View overlay, ConstraintLayout controlsLayout, ImageButton chatButton, ImageButton selectAudioButton, TextView doctorName, TextView callTimeText, TextView warningText, ToggleButton videoSwitch, ToggleButton micSwitch, ImageButton muteButton, ImageButton endCallButton, Group callControlsAndLabels, SurfaceViewRenderer localSurfaceView, FrameLayout draggableAvatarContainer, ComposeView draggableAvatar) {
    this.rootView = rootView;
    this.remoteSurfaceView = remoteSurfaceView;
    this.doctorAvatar = doctorAvatar;
    this.background = background;
    this.overlay = overlay;
    this.controlsLayout = controlsLayout;
    this.chatButton = chatButton;
    this.selectAudioButton = selectAudioButton;
    this.doctorName = doctorName;
    this.callTimeText = callTimeText;
    this.warningText = warningText;
    this.videoSwitch = videoSwitch;
    this.micSwitch = micSwitch;
    this.muteButton = muteButton;
    this.endCallButton = endCallButton;
    this.callControlsAndLabels = callControlsAndLabels;
    this.localSurfaceView = localSurfaceView;
    this.draggableAvatarContainer = draggableAvatarContainer;
    this.draggableAvatar = draggableAvatar;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentTelemedVideoChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated with attach false and added afterwards, so bind sees the layout's own
    // root. With attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_telemed_video_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTelemedVideoChatBinding bind(View rootView) {
    int id;
    // Every failed lookup breaks to the single throw below with id still holding the failing id. A
    // layout missing several views reports only the first one in this order.
    missingId: {
      id = R.id.remoteSurfaceView;
      // findViewById searches the whole tree under the root, so depth in the layout does not
      // matter; only the id and a compatible class do.
      SurfaceViewRenderer remoteSurfaceView = rootView.findViewById(id);
      if (remoteSurfaceView == null) {
        break missingId;
      }

      id = R.id.doctorAvatar;
      ComposeView doctorAvatar = rootView.findViewById(id);
      if (doctorAvatar == null) {
        break missingId;
      }

      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      ConstraintLayout controlsLayout = rootView.findViewById(id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.chatButton;
      ImageButton chatButton = rootView.findViewById(id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.selectAudioButton;
      ImageButton selectAudioButton = rootView.findViewById(id);
      if (selectAudioButton == null) {
        break missingId;
      }

      id = R.id.doctorName;
      TextView doctorName = rootView.findViewById(id);
      if (doctorName == null) {
        break missingId;
      }

      id = R.id.callTimeText;
      TextView callTimeText = rootView.findViewById(id);
      if (callTimeText == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = rootView.findViewById(id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.videoSwitch;
      ToggleButton videoSwitch = rootView.findViewById(id);
      if (videoSwitch == null) {
        break missingId;
      }

      id = R.id.micSwitch;
      ToggleButton micSwitch = rootView.findViewById(id);
      if (micSwitch == null) {
        break missingId;
      }

      id = R.id.muteButton;
      ImageButton muteButton = rootView.findViewById(id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.endCallButton;
      ImageButton endCallButton = rootView.findViewById(id);
      if (endCallButton == null) {
        break missingId;
      }

      id = R.id.callControlsAndLabels;
      Group callControlsAndLabels = rootView.findViewById(id);
      if (callControlsAndLabels == null) {
        break missingId;
      }

      id = R.id.localSurfaceView;
      SurfaceViewRenderer localSurfaceView = rootView.findViewById(id);
      if (localSurfaceView == null) {
        break missingId;
      }

      id = R.id.draggableAvatarContainer;
      FrameLayout draggableAvatarContainer = rootView.findViewById(id);
      if (draggableAvatarContainer == null) {
        break missingId;
      }

      id = R.id.draggableAvatar;
      ComposeView draggableAvatar = rootView.findViewById(id);
      if (draggableAvatar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a FrameLayout throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentTelemedVideoChatBinding((FrameLayout) rootView, remoteSurfaceView, doctorAvatar, background, overlay, controlsLayout, chatButton, selectAudioButton, doctorName, callTimeText, warningText, videoSwitch, micSwitch, muteButton, endCallButton, callControlsAndLabels, localSurfaceView, draggableAvatarContainer, draggableAvatar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
