/*
 * Binds the meeting room audio settings layout: a LinearLayout root with back and close
 * ShapeableImageViews and a RecyclerView list. inflate delegates to bind, which checks
 * back_button, close_button and list in that order. It throws NullPointerException naming the
 * first one that is missing, so a returned binding always holds all three views.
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

public final class MeetingRoomAudioSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView backButton;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final RecyclerView list;

  private MeetingRoomAudioSettingsFragmentBinding(@NonNull LinearLayout rootView,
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
  public static MeetingRoomAudioSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingRoomAudioSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams during inflation; the view is attached afterwards
    // by addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.meeting_room_audio_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingRoomAudioSettingsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup so that, after a break, it holds the ID that failed. For
    // example, with back_button present and close_button absent, the message ends in
    // id/close_button and list is never searched.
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

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MeetingRoomAudioSettingsFragmentBinding((LinearLayout) rootView, backButton,
          closeButton, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
