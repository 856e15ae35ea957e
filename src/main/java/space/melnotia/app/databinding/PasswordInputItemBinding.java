/*
 * Holds the views of the password_input_item layout: a title, an edit field, clear and
 * toggle-password buttons, and an error area. The error area is wrapped in a nested
 * TextInputErrorViewBinding. inflate builds the tree and calls bind, which finds each child by id
 * in a fixed order and stops at the first absent one with an exception naming it. The nested error
 * binding is created from its found child before the later lookups run.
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

public final class PasswordInputItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView clearButton;

  @NonNull
  public final TextInputEditText editText;

  /**
   * A nested binding rather than a view; the child with id error_view is what it was bound from,
   * and its own views are reached through it.
   */
  @NonNull
  public final TextInputErrorViewBinding errorView;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final ShapeableImageView togglePasswordButton;

  private PasswordInputItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView clearButton, @NonNull TextInputEditText editText,
      @NonNull TextInputErrorViewBinding errorView, @NonNull MaterialTextView titleText,
      @NonNull ShapeableImageView togglePasswordButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.editText = editText;
    this.errorView = errorView;
    this.titleText = titleText;
    this.togglePasswordButton = togglePasswordButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordInputItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordInputItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; the optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.password_input_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordInputItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, whose id is then reported.
    int id;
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
      // Looked up as a plain View because it is only handed to the nested bind. Anything that bind
      // throws for its own contents surfaces here, before title_text is checked.
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      TextInputErrorViewBinding binding_errorView = TextInputErrorViewBinding.bind(errorView);

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toggle_password_button;
      ShapeableImageView togglePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (togglePasswordButton == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout fails with ClassCastException, not the missing-view message.
      return new PasswordInputItemBinding((ConstraintLayout) rootView, clearButton, editText,
          binding_errorView, titleText, togglePasswordButton);
    }
    // For example, if edit_text is found but error_view is absent, id still holds R.id.error_view
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
