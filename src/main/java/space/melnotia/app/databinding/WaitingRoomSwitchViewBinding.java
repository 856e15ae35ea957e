/*
 * Binds the waiting-room switch layout: a LinearLayout root holding a FrameLayout container and a
 * material switch, both required. Inflation goes through bind, which looks up the two children and
 * reports the first one not found by its resource name. Otherwise it stores them in final fields
 * that callers read directly.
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

public final class WaitingRoomSwitchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout switchContainerView;

  @NonNull
  public final SwitchMaterial waitingRoomSwitch;

  private WaitingRoomSwitchViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout switchContainerView, @NonNull SwitchMaterial waitingRoomSwitch) {
    this.rootView = rootView;
    this.switchContainerView = switchContainerView;
    this.waitingRoomSwitch = waitingRoomSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingRoomSwitchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingRoomSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only shapes layout params; attachToParent true
    // with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.waiting_room_switch_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingRoomSwitchViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id to the error below.
    int id;
    missingId: {
      // The container is checked first, so if both views are absent the error names
      // switch_container_view.
      id = R.id.switch_container_view;
      FrameLayout switchContainerView = ViewBindings.findChildViewById(rootView, id);
      if (switchContainerView == null) {
        break missingId;
      }

      id = R.id.waiting_room_switch;
      SwitchMaterial waitingRoomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomSwitch == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException instead
      // of the missing-view error.
      return new WaitingRoomSwitchViewBinding((LinearLayout) rootView, switchContainerView,
          waitingRoomSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
