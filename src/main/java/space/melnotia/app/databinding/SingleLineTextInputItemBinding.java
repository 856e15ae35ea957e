/*
 * Binds the single_line_text_input_item layout to typed fields for its clear button, edit text,
 * error view and title. The inflate overloads build the tree and pass its root to bind, which
 * finds the four children by ID, wraps the error view in its own binding, and throws naming the
 * first one missing.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class SingleLineTextInputItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView clearButton;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputErrorViewBinding errorView;

  @NonNull
  public final MaterialTextView titleText;

  private SingleLineTextInputItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView clearButton, @NonNull TextInputEditText editText,
      @NonNull TextInputErrorViewBinding errorView, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.editText = editText;
    this.errorView = errorView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleLineTextInputItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleLineTextInputItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the item root itself; a given parent only lends
    // layout parameters, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.single_line_text_input_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleLineTextInputItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is updated before every lookup, so the code after this block reports the first missing
    // child in the order clear_button, edit_text, error_view, title_text.
    missingId: {
      id = R.id.clear_button;
      ShapeableImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // Wrapped in its own binding so the error layout's children are reached through errorView.
      TextInputErrorViewBinding binding_errorView = TextInputErrorViewBinding.bind(errorView);

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new SingleLineTextInputItemBinding((ConstraintLayout) rootView, clearButton, editText,
          binding_errorView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException whose message carries the resource name of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
