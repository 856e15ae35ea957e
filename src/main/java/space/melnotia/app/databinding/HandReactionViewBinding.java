/*
 * Binds the hand reaction layout, a FrameLayout root with a hand image and a user avatar image.
 * inflate builds the tree and hands the root to bind. bind looks up both images by id, hand first,
 * and returns an immutable holder or throws with the first id it could not find.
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

import space.melnotia.app.R;

public final class HandReactionViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView handImage;

  @NonNull
  public final ShapeableImageView userAvatarImage;

  private HandReactionViewBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView handImage, @NonNull ShapeableImageView userAvatarImage) {
    this.rootView = rootView;
    this.handImage = handImage;
    this.userAvatarImage = userAvatarImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static HandReactionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; parent only supplies layout params. When attachToParent is true the
   * root is added afterwards, and parent must then be non-null.
   */
  @NonNull
  public static HandReactionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hand_reaction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout; the cast runs only after both lookups pass.
   */
  @NonNull
  public static HandReactionViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; the error then reports its id.
    int id;
    missingId: {
      id = R.id.hand_image;
      ShapeableImageView handImage = ViewBindings.findChildViewById(rootView, id);
      if (handImage == null) {
        break missingId;
      }

      id = R.id.user_avatar_image;
      ShapeableImageView userAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarImage == null) {
        break missingId;
      }

      return new HandReactionViewBinding((FrameLayout) rootView, handImage, userAvatarImage);
    }
    // Example: if only user_avatar_image is missing, hand_image passes and the message names
    // user_avatar_image. If both are missing, it names hand_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
