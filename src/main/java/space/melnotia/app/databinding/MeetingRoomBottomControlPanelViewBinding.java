/*
 * Binds the meeting room bottom control panel: a row of MeetingRoomBottomControlPanelButtonView
 * controls, their LinearLayout container and, in some layout variants, reaction views. inflate
 * delegates to bind, which resolves each required ID in order and throws NullPointerException
 * naming the first one it cannot find. The three optional views are looked up without touching id
 * and stay null when absent. Callers must null-check bottomReactionButtonsView, reactionsButton
 * and reactionsList before using them; every other field is non-null on any returned binding.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import space.melnotia.app.R;
import space.melnotia.app.ui.views.room.MeetingRoomBottomControlPanelButtonView;

public final class MeetingRoomBottomControlPanelViewBinding implements ViewBinding {
  /**
   * The root is kept as a plain View rather than a layout subtype, so bind passes it through
   * without a cast and accepts whatever root type the inflated layout variant has.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView audioOutputControlButton;

  @NonNull
  public final LinearLayout bottomControlButtonsView;

  /**
   * Null when the inflated layout variant has no bottom_reaction_buttons_view.
   */
  @Nullable
  public final FrameLayout bottomReactionButtonsView;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView cameraActivityStatusSwitchButton;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView chatButton;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView endCallButton;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView micActivityStatusSwitchButton;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView moreButton;

  /**
   * Like reactionsList below, this is null when the inflated variant lacks the view.
   */
  @Nullable
  public final MeetingRoomBottomControlPanelButtonView reactionsButton;

  @Nullable
  public final RecyclerView reactionsList;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView roomRecordingButton;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView roomRecordingPauseButton;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView screenSharingButton;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView supportButton;

  @NonNull
  public final MeetingRoomBottomControlPanelButtonView usersButton;

  private MeetingRoomBottomControlPanelViewBinding(@NonNull View rootView,
      @NonNull MeetingRoomBottomControlPanelButtonView audioOutputControlButton,
      @NonNull LinearLayout bottomControlButtonsView,
      @Nullable FrameLayout bottomReactionButtonsView,
      @NonNull MeetingRoomBottomControlPanelButtonView cameraActivityStatusSwitchButton,
      @NonNull MeetingRoomBottomControlPanelButtonView chatButton,
      @NonNull MeetingRoomBottomControlPanelButtonView endCallButton,
      @NonNull MeetingRoomBottomControlPanelButtonView micActivityStatusSwitchButton,
      @NonNull MeetingRoomBottomControlPanelButtonView moreButton,
      @Nullable MeetingRoomBottomControlPanelButtonView reactionsButton,
      @Nullable RecyclerView reactionsList,
      @NonNull MeetingRoomBottomControlPanelButtonView roomRecordingButton,
      @NonNull MeetingRoomBottomControlPanelButtonView roomRecordingPauseButton,
      @NonNull MeetingRoomBottomControlPanelButtonView screenSharingButton,
      @NonNull MeetingRoomBottomControlPanelButtonView supportButton,
      @NonNull MeetingRoomBottomControlPanelButtonView usersButton) {
    this.rootView = rootView;
    this.audioOutputControlButton = audioOutputControlButton;
    this.bottomControlButtonsView = bottomControlButtonsView;
    this.bottomReactionButtonsView = bottomReactionButtonsView;
    this.cameraActivityStatusSwitchButton = cameraActivityStatusSwitchButton;
    this.chatButton = chatButton;
    this.endCallButton = endCallButton;
    this.micActivityStatusSwitchButton = micActivityStatusSwitchButton;
    this.moreButton = moreButton;
    this.reactionsButton = reactionsButton;
    this.reactionsList = reactionsList;
    this.roomRecordingButton = roomRecordingButton;
    this.roomRecordingPauseButton = roomRecordingPauseButton;
    this.screenSharingButton = screenSharingButton;
    this.supportButton = supportButton;
    this.usersButton = usersButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingRoomBottomControlPanelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingRoomBottomControlPanelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // One call serves every layout variant Android picks for this resource. The parent only
    // supplies LayoutParams, and attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.meeting_room_bottom_control_panel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingRoomBottomControlPanelViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup sets id first and breaks out of this block on null, skipping the
    // constructor; the code after the block then reports the ID that id still holds.
    missingId: {
      id = R.id.audio_output_control_button;
      MeetingRoomBottomControlPanelButtonView audioOutputControlButton = ViewBindings.findChildViewById(rootView, id);
      if (audioOutputControlButton == null) {
        break missingId;
      }

      id = R.id.bottom_control_buttons_view;
      LinearLayout bottomControlButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlButtonsView == null) {
        break missingId;
      }

      // Optional: present only in some layout variants.
      FrameLayout bottomReactionButtonsView = ViewBindings.findChildViewById(rootView, R.id.bottom_reaction_buttons_view);

      // The optional lookup just above passes its ID directly instead of through id, so id still
      // holds bottom_control_buttons_view until this line; a missing optional view can never
      // become the reported ID.
      id = R.id.camera_activity_status_switch_button;
      MeetingRoomBottomControlPanelButtonView cameraActivityStatusSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraActivityStatusSwitchButton == null) {
        break missingId;
      }

      // Example: if chat_button is missing, the chain stops here with id set to R.id.chat_button,
      // and end_call_button through users_button are never searched.
      id = R.id.chat_button;
      MeetingRoomBottomControlPanelButtonView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.end_call_button;
      MeetingRoomBottomControlPanelButtonView endCallButton = ViewBindings.findChildViewById(rootView, id);
      if (endCallButton == null) {
        break missingId;
      }

      id = R.id.mic_activity_status_switch_button;
      MeetingRoomBottomControlPanelButtonView micActivityStatusSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (micActivityStatusSwitchButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      MeetingRoomBottomControlPanelButtonView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // Optional: present only in some layout variants.
      MeetingRoomBottomControlPanelButtonView reactionsButton = ViewBindings.findChildViewById(rootView, R.id.reactions_button);

      // reactionsList is optional too and has no null check of its own. If reactions_button is
      // absent but reactions_list is present, the binding gets a null reactionsButton and a
      // non-null reactionsList.
      RecyclerView reactionsList = ViewBindings.findChildViewById(rootView, R.id.reactions_list);

      id = R.id.room_recording_button;
      MeetingRoomBottomControlPanelButtonView roomRecordingButton = ViewBindings.findChildViewById(rootView, id);
      if (roomRecordingButton == null) {
        break missingId;
      }

      id = R.id.room_recording_pause_button;
      MeetingRoomBottomControlPanelButtonView roomRecordingPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (roomRecordingPauseButton == null) {
        break missingId;
      }

      id = R.id.screen_sharing_button;
      MeetingRoomBottomControlPanelButtonView screenSharingButton = ViewBindings.findChildViewById(rootView, id);
      if (screenSharingButton == null) {
        break missingId;
      }

      id = R.id.support_button;
      MeetingRoomBottomControlPanelButtonView supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      // users_button is the last required lookup, and control reaches the constructor only after
      // it passes.
      id = R.id.users_button;
      MeetingRoomBottomControlPanelButtonView usersButton = ViewBindings.findChildViewById(rootView, id);
      if (usersButton == null) {
        break missingId;
      }

      // rootView is passed without a cast, and the optional fields receive whatever their lookups
      // returned, including null.
      return new MeetingRoomBottomControlPanelViewBinding(rootView, audioOutputControlButton,
          bottomControlButtonsView, bottomReactionButtonsView, cameraActivityStatusSwitchButton,
          chatButton, endCallButton, micActivityStatusSwitchButton, moreButton, reactionsButton,
          reactionsList, roomRecordingButton, roomRecordingPauseButton, screenSharingButton,
          supportButton, usersButton);
    }
    // getResourceName converts id to its full resource name, which ends in, for example,
    // id/users_button; that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
