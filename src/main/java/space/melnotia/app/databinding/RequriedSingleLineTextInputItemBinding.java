/*
 * Binds the required single-line text input item layout: a ConstraintLayout root with a clear
 * button, a description, an edit text and a title, all required. inflate creates the tree and
 * calls bind. bind looks up the four children in turn and returns the holder only when each one is
 * found. Otherwise it throws with the resource name of the first child that is missing.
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

public final class RequriedSingleLineTextInputItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView clearButton;

  @NonNull
  public final MaterialTextView descriptionText;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final MaterialTextView titleText;

  private RequriedSingleLineTextInputItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView clearButton, @NonNull MaterialTextView descriptionText,
      @NonNull TextInputEditText editText, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.descriptionText = descriptionText;
    this.editText = editText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequriedSingleLineTextInputItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequriedSingleLineTextInputItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params while inflating. A true attachToParent then calls
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.requried_single_line_text_input_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequriedSingleLineTextInputItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order clear_button, description_text, edit_text, title_text, and id
    // tracks the current one. For example, if description_text is absent, id still holds it at the
    // break, so the error names description_text even when edit_text is also missing.
    missingId: {
      id = R.id.clear_button;
      ShapeableImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.description_text;
      MaterialTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RequriedSingleLineTextInputItemBinding((ConstraintLayout) rootView, clearButton,
          descriptionText, editText, titleText);
    }
    // getResourceName converts the numeric id into its readable full name, package:id/entry, for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
