/*
 * Holds direct references to the views of the open-ended answer item, so callers skip repeated
 * tree searches. inflate builds the chat_open_ended_answer_item layout and passes its root to
 * bind. bind finds the character counter text and the text input by id and wraps them with the
 * root LinearLayout. Every field is set once in the private constructor and never changes.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.chat_sdk.ui.R;

public final class ChatOpenEndedAnswerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView characterCounterText;

  @NonNull
  public final TextInputEditText edit;

  private ChatOpenEndedAnswerItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView characterCounterText, @NonNull TextInputEditText edit) {
    this.rootView = rootView;
    this.characterCounterText = characterCounterText;
    this.edit = edit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatOpenEndedAnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatOpenEndedAnswerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so a non-null parent only supplies layout params. The
    // manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_open_ended_answer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatOpenEndedAnswerItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so breaking out of this block leaves it on the first
    // missing view. If only edit is absent, id is R.id.edit when the exception is built.
    missingId: {
      id = R.id.character_counter_text;
      MaterialTextView characterCounterText = ViewBindings.findChildViewById(rootView, id);
      if (characterCounterText == null) {
        break missingId;
      }

      id = R.id.edit;
      TextInputEditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      return new ChatOpenEndedAnswerItemBinding((LinearLayout) rootView, characterCounterText,
          edit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
