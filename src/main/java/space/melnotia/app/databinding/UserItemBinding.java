/*
 * Binds the user row layout: a card holding an avatar, a name, a role line and three status images
 * for camera, microphone and raised hand. The inflate overloads inflate the layout and pass the
 * root to bind. bind is also usable on its own for a recycled or pre-inflated row. bind checks
 * seven IDs in order and returns only when all are found; otherwise it throws a
 * NullPointerException naming the first missing one. No nested bindings are involved, so each
 * field is a plain view reference.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class UserItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four ShapeableImageView fields share a type, so the compiler cannot catch them being mixed
   * up; each is tied to its view only by the ID used in bind.
   */
  @NonNull
  public final ShapeableImageView cameraImage;

  @NonNull
  public final ShapeableImageView handReactionImage;

  @NonNull
  public final ShapeableImageView microphoneImage;

  @NonNull
  public final ShapeableImageView userAvatarImage;

  @NonNull
  public final MaterialCardView userCardView;

  @NonNull
  public final MaterialTextView userNameText;

  @NonNull
  public final MaterialTextView userRoleText;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private UserItemBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView cameraImage,
      @NonNull ShapeableImageView handReactionImage, @NonNull ShapeableImageView microphoneImage,
      @NonNull ShapeableImageView userAvatarImage, @NonNull MaterialCardView userCardView,
      @NonNull MaterialTextView userNameText, @NonNull MaterialTextView userRoleText) {
    this.rootView = rootView;
    this.cameraImage = cameraImage;
    this.handReactionImage = handReactionImage;
    this.microphoneImage = microphoneImage;
    this.userAvatarImage = userAvatarImage;
    this.userCardView = userCardView;
    this.userNameText = userNameText;
    this.userRoleText = userRoleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied until the view is placed in
    // a container, which matters if this row is added to a list without a parent at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent reaches addView on null and throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump to the shared error path below. Lookups follow
    // field order, so if camera_image and microphone_image are both absent, only camera_image is
    // reported.
    missingId: {
      id = R.id.camera_image;
      ShapeableImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.hand_reaction_image;
      ShapeableImageView handReactionImage = ViewBindings.findChildViewById(rootView, id);
      if (handReactionImage == null) {
        break missingId;
      }

      id = R.id.microphone_image;
      ShapeableImageView microphoneImage = ViewBindings.findChildViewById(rootView, id);
      if (microphoneImage == null) {
        break missingId;
      }

      id = R.id.user_avatar_image;
      ShapeableImageView userAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarImage == null) {
        break missingId;
      }

      id = R.id.user_card_view;
      // The card is a descendant of the LinearLayout root, not the root itself, so it is found by
      // child search like the other views.
      MaterialCardView userCardView = ViewBindings.findChildViewById(rootView, id);
      if (userCardView == null) {
        break missingId;
      }

      id = R.id.user_name_text;
      MaterialTextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.user_role_text;
      MaterialTextView userRoleText = ViewBindings.findChildViewById(rootView, id);
      if (userRoleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose top element is any other type throws
      // ClassCastException here.
      return new UserItemBinding((LinearLayout) rootView, cameraImage, handReactionImage,
          microphoneImage, userAvatarImage, userCardView, userNameText, userRoleText);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
