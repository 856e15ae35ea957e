/*
 * Binds the camera settings layout, a LinearLayout root holding back and close image buttons and a
 * RecyclerView, to typed fields. Both inflate overloads end in bind. bind looks up each child id
 * in turn and either builds the instance or throws, naming the first absent id. The fields are
 * final, so one instance keeps the view tree it was bound to.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import space.melnotia.app.R;

public final class MeetingRoomCameraSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView backButton;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final RecyclerView list;

  private MeetingRoomCameraSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView backButton, @NonNull ShapeableImageView closeButton,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingRoomCameraSettingsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingRoomCameraSettingsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets a non-null parent supply layout params. Attaching is done by
    // hand below, so passing attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.meeting_room_camera_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingRoomCameraSettingsFragmentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // id is set before each lookup, so after a break it holds the absent view's id. For example,
    // with back_button present and close_button absent, the message names close_button.
    missingId: {
      id = R.id.back_button;
      ShapeableImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ShapeableImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching getRoot's return type;
      // any other root class throws ClassCastException here.
      return new MeetingRoomCameraSettingsFragmentBinding((LinearLayout) rootView, backButton,
          closeButton, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
