/*
 * Binds the room_type_view layout: a LinearLayout root holding two child LinearLayouts found by
 * the IDs conference_button and webinar_button. Both inflate overloads route to bind. bind
 * requires both children, checks conference_button first, and throws a NullPointerException naming
 * the first one missing.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import space.melnotia.app.R;

public final class RoomTypeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a LinearLayout, so only LinearLayout and View methods apply to it without a cast.
   */
  @NonNull
  public final LinearLayout conferenceButton;

  @NonNull
  public final LinearLayout webinarButton;

  private RoomTypeViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout conferenceButton,
      @NonNull LinearLayout webinarButton) {
    this.rootView = rootView;
    this.conferenceButton = conferenceButton;
    this.webinarButton = webinarButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_type_view, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomTypeViewBinding bind(@NonNull View rootView) {
    // The search stops at the first failure. For example, if both children are missing, the
    // message names only conference_button.
    int id;
    missingId: {
      id = R.id.conference_button;
      LinearLayout conferenceButton = ViewBindings.findChildViewById(rootView, id);
      if (conferenceButton == null) {
        break missingId;
      }

      id = R.id.webinar_button;
      LinearLayout webinarButton = ViewBindings.findChildViewById(rootView, id);
      if (webinarButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new RoomTypeViewBinding((LinearLayout) rootView, conferenceButton, webinarButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
