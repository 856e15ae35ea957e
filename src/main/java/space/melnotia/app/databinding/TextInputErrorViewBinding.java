/*
 * Inflates or wraps the text_input_error_view layout, whose root is itself a MaterialTextView. No
 * child lookup is made: errorText and the root are the same object, so any change to errorText is
 * a change to the root view.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class TextInputErrorViewBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView errorText;

  private TextInputErrorViewBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView errorText) {
    this.rootView = rootView;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root joins parent only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.text_input_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputErrorViewBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message rootView before either cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a MaterialTextView; the same
    // object is then passed as both the root and errorText.
    MaterialTextView errorText = (MaterialTextView) rootView;
    return new TextInputErrorViewBinding((MaterialTextView) rootView, errorText);
  }
}
