/*
 * Gives typed access to a drop-down row: a title text, a value text, two images and an included
 * error view. The inflate overloads build the layout and pass its top view to bind. bind looks up
 * the five children in order, wraps the error view in its own binding as soon as it is found, and
 * throws naming the first missing child.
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
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class DropDownItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView dropDownImage;

  @NonNull
  public final ShapeableImageView dropDownStartImage;

  /**
   * A binding over the included error layout, so its inner views are reached through this object.
   */
  @NonNull
  public final TextInputErrorViewBinding errorView;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView valueText;

  private DropDownItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView dropDownImage, @NonNull ShapeableImageView dropDownStartImage,
      @NonNull TextInputErrorViewBinding errorView, @NonNull MaterialTextView titleText,
      @NonNull MaterialTextView valueText) {
    this.rootView = rootView;
    this.dropDownImage = dropDownImage;
    this.dropDownStartImage = dropDownStartImage;
    this.errorView = errorView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropDownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropDownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated ConstraintLayout rather than parent, and parent
    // is passed only for layout params.
    View root = inflater.inflate(R.layout.drop_down_item, parent, false);
    // parent must be non-null when attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropDownItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.drop_down_image;
      ShapeableImageView dropDownImage = ViewBindings.findChildViewById(rootView, id);
      if (dropDownImage == null) {
        break missingId;
      }

      id = R.id.drop_down_start_image;
      ShapeableImageView dropDownStartImage = ViewBindings.findChildViewById(rootView, id);
      if (dropDownStartImage == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // Built before title_text and value_text are checked, so the nested bind runs even if a
      // later lookup then fails.
      TextInputErrorViewBinding binding_errorView = TextInputErrorViewBinding.bind(errorView);

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      MaterialTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's ConstraintLayout top view.
      return new DropDownItemBinding((ConstraintLayout) rootView, dropDownImage, dropDownStartImage,
          binding_errorView, titleText, valueText);
    }
    // If only value_text is absent, every earlier lookup passes, id ends as R.id.value_text and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
