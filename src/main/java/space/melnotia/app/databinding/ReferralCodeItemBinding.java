/*
 * Binds the referral code item layout: a ConstraintLayout root with an apply button and image, a
 * barrier, a clear button, a text field, a title and an included error layout. inflate creates the
 * tree and calls bind. bind resolves each of the seven children by id. The error view is not kept
 * as a raw View: it is wrapped in its own TextInputErrorViewBinding, so callers reach its children
 * through that nested holder.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class ReferralCodeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton applyButton;

  @NonNull
  public final ShapeableImageView applyImage;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ShapeableImageView clearButton;

  @NonNull
  public final TextInputEditText editText;

  /**
   * This field holds a nested binding for the included error layout, not a view. Use
   * errorView.getRoot() to get the view itself.
   */
  @NonNull
  public final TextInputErrorViewBinding errorView;

  @NonNull
  public final MaterialTextView titleText;

  private ReferralCodeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton applyButton, @NonNull ShapeableImageView applyImage,
      @NonNull Barrier barrier, @NonNull ShapeableImageView clearButton,
      @NonNull TextInputEditText editText, @NonNull TextInputErrorViewBinding errorView,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.applyImage = applyImage;
    this.barrier = barrier;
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
  public static ReferralCodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralCodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives correct layout params. With
    // attachToParent true, addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.referral_code_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralCodeItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before the lookup, so a break leaves id on the first missing child, and
    // the message below names it.
    missingId: {
      id = R.id.apply_button;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.apply_image;
      ShapeableImageView applyImage = ViewBindings.findChildViewById(rootView, id);
      if (applyImage == null) {
        break missingId;
      }

      id = R.id.barrier;
      // The Barrier is looked up and stored like any other child, so the layout must give it the
      // barrier id.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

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
      // The included layout is first found as a plain View so the null check can report error_view
      // by name. Only then is it handed to TextInputErrorViewBinding.bind.
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // Any exception thrown while binding the included layout passes straight out of this method
      // and is not turned into the missing-id message below.
      TextInputErrorViewBinding binding_errorView = TextInputErrorViewBinding.bind(errorView);

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ReferralCodeItemBinding((ConstraintLayout) rootView, applyButton, applyImage,
          barrier, clearButton, editText, binding_errorView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
