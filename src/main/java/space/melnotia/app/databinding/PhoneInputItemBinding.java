/*
 * Holds the views of the phone_input_item layout. These are a country selector (a container,
 * countryImage and a drop-down image), the edit field with its clear button, a title, and an error
 * area wrapped in a nested TextInputErrorViewBinding. inflate builds the tree and hands it to
 * bind. bind resolves the children by id in a fixed order and throws a NullPointerException naming
 * the first absent one. Callers then use the public fields; nothing is looked up again.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class PhoneInputItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView clearButton;

  @NonNull
  public final ShapeableImageView countryDropDownImage;

  /**
   * Typed as a MaterialTextView, so the field exposes the text view API, not image view methods.
   */
  @NonNull
  public final MaterialTextView countryImage;

  @NonNull
  public final LinearLayout countrySelectView;

  @NonNull
  public final TextInputEditText editText;

  /**
   * A nested binding, built from the child with id error_view; the error area's own views are
   * reached through it.
   */
  @NonNull
  public final TextInputErrorViewBinding errorView;

  @NonNull
  public final MaterialTextView titleText;

  private PhoneInputItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView clearButton,
      @NonNull ShapeableImageView countryDropDownImage, @NonNull MaterialTextView countryImage,
      @NonNull LinearLayout countrySelectView, @NonNull TextInputEditText editText,
      @NonNull TextInputErrorViewBinding errorView, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.countryDropDownImage = countryDropDownImage;
    this.countryImage = countryImage;
    this.countrySelectView = countrySelectView;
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
  public static PhoneInputItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneInputItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; the root is added to it below only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.phone_input_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneInputItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.clear_button;
      ShapeableImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.country_drop_down_image;
      ShapeableImageView countryDropDownImage = ViewBindings.findChildViewById(rootView, id);
      if (countryDropDownImage == null) {
        break missingId;
      }

      id = R.id.country_image;
      MaterialTextView countryImage = ViewBindings.findChildViewById(rootView, id);
      if (countryImage == null) {
        break missingId;
      }

      id = R.id.country_select_view;
      LinearLayout countrySelectView = ViewBindings.findChildViewById(rootView, id);
      if (countrySelectView == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error_view;
      // Found as a plain View and passed straight to the nested bind. Anything thrown there
      // propagates before title_text is checked.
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

      // The root is cast only after all lookups succeed; a root of another type throws
      // ClassCastException here.
      return new PhoneInputItemBinding((ConstraintLayout) rootView, clearButton,
          countryDropDownImage, countryImage, countrySelectView, editText, binding_errorView,
          titleText);
    }
    // For example, if the first four children are found but edit_text is not, id holds
    // R.id.edit_text and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
