/*
 * Binds the user preview tile: an SDK PeerView for video, an avatar, a name label and an included
 * audio equalizer layout, inside a FrameLayout root. The inflate overloads inflate the layout and
 * hand the root to bind. bind resolves the equalizer through its own binding and looks up the
 * other views by ID. It returns the full binding or throws a NullPointerException naming the first
 * ID it could not find.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;
import space.melnotia.sdk.view.PeerView;

public final class UserPreviewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding for an included layout, so its children come from AudioEqualizerViewBinding
   * rather than from fields here.
   */
  @NonNull
  public final AudioEqualizerViewBinding audioEqualizerView;

  @NonNull
  public final ShapeableImageView userAvatar;

  @NonNull
  public final MaterialTextView usernameText;

  /**
   * PeerView comes from the melnotia SDK, so the layout must declare that type for the lookup
   * to bind.
   */
  @NonNull
  public final PeerView videoView;

  /**
   * Private, so bind is the only caller and every argument has passed its null check.
   */
  private UserPreviewItemBinding(@NonNull FrameLayout rootView,
      @NonNull AudioEqualizerViewBinding audioEqualizerView, @NonNull ShapeableImageView userAvatar,
      @NonNull MaterialTextView usernameText, @NonNull PeerView videoView) {
    this.rootView = rootView;
    this.audioEqualizerView = audioEqualizerView;
    this.userAvatar = userAvatar;
    this.usernameText = usernameText;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; if attachToParent is true it must be
    // non-null, because addView is called on it next.
    View root = inflater.inflate(R.layout.user_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPreviewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.audio_equalizer_view;
      // The include is checked first; if it exists but is missing its own children, the nested
      // bind throws before the later views are looked up.
      View audioEqualizerView = ViewBindings.findChildViewById(rootView, id);
      if (audioEqualizerView == null) {
        break missingId;
      }
      AudioEqualizerViewBinding binding_audioEqualizerView = AudioEqualizerViewBinding.bind(audioEqualizerView);

      id = R.id.user_avatar;
      ShapeableImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.username_text;
      MaterialTextView usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The generic lookup is assigned to PeerView, so a view with this ID of a different class
      // fails with ClassCastException rather than the missing-ID error.
      PeerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new UserPreviewItemBinding((FrameLayout) rootView, binding_audioEqualizerView,
          userAvatar, usernameText, videoView);
    }
    // Only reached through a break, so id is the ID of the first view that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
