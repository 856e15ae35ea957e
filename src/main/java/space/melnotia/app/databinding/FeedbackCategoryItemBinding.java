/*
 * Gives typed access to a layout with two images, a category image and a fill image, under a
 * LinearLayout root. Both inflate overloads build it and pass the top view to bind. bind looks up
 * the images in order and throws naming the first one that is absent.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import space.melnotia.app.R;

public final class FeedbackCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView categoryImage;

  @NonNull
  public final ShapeableImageView fillImage;

  private FeedbackCategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView categoryImage, @NonNull ShapeableImageView fillImage) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.fillImage = fillImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view that the caller must place itself, since no parent is involved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and false returns the inflated LinearLayout itself
    // rather than parent.
    View root = inflater.inflate(R.layout.feedback_category_item, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackCategoryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.category_image;
      ShapeableImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.fill_image;
      ShapeableImageView fillImage = ViewBindings.findChildViewById(rootView, id);
      if (fillImage == null) {
        break missingId;
      }

      // The cast holds only when rootView is this layout's LinearLayout top view.
      return new FeedbackCategoryItemBinding((LinearLayout) rootView, categoryImage, fillImage);
    }
    // With category_image found but fill_image absent, id is R.id.fill_image and the message names
    // fill_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
