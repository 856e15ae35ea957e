/*
 * Binds the close room menu layout, a LinearLayout root with two MaterialCardViews for ending the
 * call for everyone and for exiting to rooms. The single-argument inflate forwards with no parent.
 * The three-argument inflate inflates the layout and optionally attaches it. Both finish in bind,
 * which can also be used on a view inflated elsewhere.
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

import com.google.android.material.card.MaterialCardView;

import space.melnotia.app.R;

public final class CloseRoomMenuViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView endCallForEveryoneButton;

  @NonNull
  public final MaterialCardView exitToRoomsButton;

  private CloseRoomMenuViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView endCallForEveryoneButton,
      @NonNull MaterialCardView exitToRoomsButton) {
    this.rootView = rootView;
    this.endCallForEveryoneButton = endCallForEveryoneButton;
    this.exitToRoomsButton = exitToRoomsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseRoomMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must add getRoot() to a container before the
    // menu can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseRoomMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.close_room_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseRoomMenuViewBinding bind(@NonNull View rootView) {
    // The first missing required child view breaks out and is reported by its ID.
    int id;
    missingId: {
      // This card is checked first, so it is the ID named when both cards are absent.
      id = R.id.end_call_for_everyone_button;
      MaterialCardView endCallForEveryoneButton = ViewBindings.findChildViewById(rootView, id);
      if (endCallForEveryoneButton == null) {
        break missingId;
      }

      id = R.id.exit_to_rooms_button;
      MaterialCardView exitToRoomsButton = ViewBindings.findChildViewById(rootView, id);
      if (exitToRoomsButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a root view that is not a
      // LinearLayout.
      return new CloseRoomMenuViewBinding((LinearLayout) rootView, endCallForEveryoneButton,
          exitToRoomsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
