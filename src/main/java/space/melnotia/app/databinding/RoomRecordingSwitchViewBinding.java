/*
 * Binds the room recording switch layout: a LinearLayout root holding a SwitchMaterial and a
 * FrameLayout, both required. inflate creates the tree and calls bind. bind finds the two children
 * in turn and builds the holder, or throws naming the first id it could not find.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import space.melnotia.app.R;

public final class RoomRecordingSwitchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial roomRecordingSwitch;

  @NonNull
  public final FrameLayout roomRecordingView;

  private RoomRecordingSwitchViewBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial roomRecordingSwitch, @NonNull FrameLayout roomRecordingView) {
    this.rootView = rootView;
    this.roomRecordingSwitch = roomRecordingSwitch;
    this.roomRecordingView = roomRecordingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomRecordingSwitchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomRecordingSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives suitable layout params. With attachToParent true,
    // addView runs and parent must be non-null.
    View root = inflater.inflate(R.layout.room_recording_switch_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomRecordingSwitchViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The switch is looked up before the frame. If both are absent, the message names
    // room_recording_switch, because the block exits at the first null.
    missingId: {
      id = R.id.room_recording_switch;
      SwitchMaterial roomRecordingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (roomRecordingSwitch == null) {
        break missingId;
      }

      id = R.id.room_recording_view;
      FrameLayout roomRecordingView = ViewBindings.findChildViewById(rootView, id);
      if (roomRecordingView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RoomRecordingSwitchViewBinding((LinearLayout) rootView, roomRecordingSwitch,
          roomRecordingView);
    }
    // id still holds the lookup that failed, so its resource name tells which of the two views the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
