/*
 * Inflates or wraps the text_input_view layout, a RelativeLayout holding a clear button, an edit
 * field and a TextInputLayout, and keeps all three as typed fields. The inflate overloads build
 * the tree and pass it to bind, which finds each child by id and throws naming the first one
 * missing. The edit field and the input layout are looked up separately by their own ids, so each
 * must carry its id in the layout.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import space.melnotia.app.R;

public final class TextInputViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView clearButton;

  @NonNull
  public final TextInputEditText edit;

  @NonNull
  public final TextInputLayout textInputLayout;

  private TextInputViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView clearButton, @NonNull TextInputEditText edit,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.edit = edit;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root joins parent only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.text_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // A break from any check skips the return and reaches the throw, with id holding the value set
    // just before the failed lookup.
    missingId: {
      // Checks run clear button, edit, then input layout: if clear_button is found but edit is
      // not, the second break leaves id as R.id.edit.
      id = R.id.clear_button;
      ShapeableImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.edit;
      TextInputEditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new TextInputViewBinding((RelativeLayout) rootView, clearButton, edit,
          textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
