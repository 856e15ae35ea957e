/*
 * Binds the meeting room top panel layout to typed fields. Its LinearLayout root holds camera
 * switch and settings buttons, the room name container and text, and two recording images. Both
 * inflate overloads end in bind, which looks up six child ids in order and either builds the
 * instance or throws, naming the first absent id. The root is stored twice, as rootView and as
 * topControlButtonsView. MeetingRoomFragmentBinding.bind calls this bind on its top panel include,
 * so a missing child here surfaces during that outer bind.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class MeetingRoomTopControlPanelViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton cameraSwitchImage;

  @NonNull
  public final LinearLayout roomNameContainerView;

  @NonNull
  public final MaterialTextView roomNameText;

  @NonNull
  public final ShapeableImageView roomRecordOnImage;

  @NonNull
  public final ShapeableImageView roomRecordPauseImage;

  @NonNull
  public final AppCompatImageButton settingsImage;

  /**
   * Refers to the same LinearLayout as rootView, not to a child; bind assigns it from the root.
   */
  @NonNull
  public final LinearLayout topControlButtonsView;

  private MeetingRoomTopControlPanelViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton cameraSwitchImage,
      @NonNull LinearLayout roomNameContainerView, @NonNull MaterialTextView roomNameText,
      @NonNull ShapeableImageView roomRecordOnImage,
      @NonNull ShapeableImageView roomRecordPauseImage,
      @NonNull AppCompatImageButton settingsImage, @NonNull LinearLayout topControlButtonsView) {
    this.rootView = rootView;
    this.cameraSwitchImage = cameraSwitchImage;
    this.roomNameContainerView = roomNameContainerView;
    this.roomNameText = roomNameText;
    this.roomRecordOnImage = roomRecordOnImage;
    this.roomRecordPauseImage = roomRecordPauseImage;
    this.settingsImage = settingsImage;
    this.topControlButtonsView = topControlButtonsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingRoomTopControlPanelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingRoomTopControlPanelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with false, so a non-null parent only lends layout
    // params unless attachToParent is true. Passing true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.meeting_room_top_control_panel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingRoomTopControlPanelViewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Checks run in this order: camera_switch_image, room_name_container_view, room_name_text, the
    // two recording images, then settings_image. If only settings_image is absent, id holds it at
    // the break.
    missingId: {
      id = R.id.camera_switch_image;
      AppCompatImageButton cameraSwitchImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitchImage == null) {
        break missingId;
      }

      id = R.id.room_name_container_view;
      LinearLayout roomNameContainerView = ViewBindings.findChildViewById(rootView, id);
      if (roomNameContainerView == null) {
        break missingId;
      }

      id = R.id.room_name_text;
      // The text view is looked up from the root, not through roomNameContainerView, so bind
      // accepts it anywhere under the root.
      MaterialTextView roomNameText = ViewBindings.findChildViewById(rootView, id);
      if (roomNameText == null) {
        break missingId;
      }

      id = R.id.room_record_on_image;
      ShapeableImageView roomRecordOnImage = ViewBindings.findChildViewById(rootView, id);
      if (roomRecordOnImage == null) {
        break missingId;
      }

      id = R.id.room_record_pause_image;
      ShapeableImageView roomRecordPauseImage = ViewBindings.findChildViewById(rootView, id);
      if (roomRecordPauseImage == null) {
        break missingId;
      }

      id = R.id.settings_image;
      AppCompatImageButton settingsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsImage == null) {
        break missingId;
      }

      // This field gets no lookup because it is the root itself, so it can never be the reported
      // missing id.
      LinearLayout topControlButtonsView = (LinearLayout) rootView;

      return new MeetingRoomTopControlPanelViewBinding((LinearLayout) rootView, cameraSwitchImage,
          roomNameContainerView, roomNameText, roomRecordOnImage, roomRecordPauseImage,
          settingsImage, topControlButtonsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
