/*
 * Wraps the chat_input_view layout, whose LinearLayout root holds an edit text, its
 * TextInputLayout, a notification frame with its text, and a send button. bind finds the five
 * children by id and stores them. It is called both from the inflate overloads and from
 * ChatGeneralFragmentBinding.bind, which passes an already-inflated view found under input_view.
 * The same lookups therefore cover both a standalone copy and an included copy of the layout.
 */
package space.melnotia.chat_sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.chat_sdk.ui.R;

public final class ChatInputViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edit;

  @NonNull
  public final TextInputLayout input;

  @NonNull
  public final MaterialTextView inputNotificationText;

  @NonNull
  public final FrameLayout inputNotificationView;

  @NonNull
  public final ShapeableImageView sendButton;

  private ChatInputViewBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText edit,
      @NonNull TextInputLayout input, @NonNull MaterialTextView inputNotificationText,
      @NonNull FrameLayout inputNotificationView, @NonNull ShapeableImageView sendButton) {
    this.rootView = rootView;
    this.edit = edit;
    this.input = input;
    this.inputNotificationText = inputNotificationText;
    this.inputNotificationView = inputNotificationView;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this root rather than parent. A non-null
    // parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent view, checked in the order edit, input,
   * input_notification_text, input_notification_view, send_button. For example, with only
   * send_button missing, four lookups succeed and the message names send_button.
   */
  @NonNull
  public static ChatInputViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.edit;
      TextInputEditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputLayout input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_notification_text;
      MaterialTextView inputNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (inputNotificationText == null) {
        break missingId;
      }

      id = R.id.input_notification_view;
      FrameLayout inputNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (inputNotificationView == null) {
        break missingId;
      }

      id = R.id.send_button;
      ShapeableImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new ChatInputViewBinding((LinearLayout) rootView, edit, input, inputNotificationText,
          inputNotificationView, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
