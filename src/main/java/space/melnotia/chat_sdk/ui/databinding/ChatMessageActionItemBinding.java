/*
 * Binds the chat_message_action_item layout, a LinearLayout root that holds a required image and a
 * required text. inflate delegates to bind, which looks both up by id, and the root itself is also
 * exposed as messageActionView.
 */
package space.melnotia.chat_sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.chat_sdk.ui.R;

public final class ChatMessageActionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView messageActionImage;

  @NonNull
  public final MaterialTextView messageActionText;

  /**
   * Same object as rootView; the root carries this id, so it is not searched for among the
   * children.
   */
  @NonNull
  public final LinearLayout messageActionView;

  private ChatMessageActionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView messageActionImage,
      @NonNull MaterialTextView messageActionText, @NonNull LinearLayout messageActionView) {
    this.rootView = rootView;
    this.messageActionImage = messageActionImage;
    this.messageActionText = messageActionText;
    this.messageActionView = messageActionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params. Attaching is done by hand below so that bind
    // gets the item root, and parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.chat_message_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageActionItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only the image and the text are searched for. If both are missing, the message names
    // message_action_image, the first one tried.
    missingId: {
      id = R.id.message_action_image;
      ShapeableImageView messageActionImage = ViewBindings.findChildViewById(rootView, id);
      if (messageActionImage == null) {
        break missingId;
      }

      id = R.id.message_action_text;
      MaterialTextView messageActionText = ViewBindings.findChildViewById(rootView, id);
      if (messageActionText == null) {
        break missingId;
      }

      // This cast reuses the root for messageActionView without a lookup, leaving id unchanged. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout messageActionView = (LinearLayout) rootView;

      return new ChatMessageActionItemBinding((LinearLayout) rootView, messageActionImage,
          messageActionText, messageActionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
