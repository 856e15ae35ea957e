/*
 * Holds typed references to the checkbox item layout, a LinearLayoutCompat root with a checkbox
 * image and a description text. Both inflate overloads create the view tree and hand it to bind.
 * bind locates the two children and builds the instance, and it can also be called directly on an
 * already inflated view.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class CheckboxItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView checkboxImage;

  @NonNull
  public final MaterialTextView descriptionText;

  private CheckboxItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView checkboxImage, @NonNull MaterialTextView descriptionText) {
    this.rootView = rootView;
    this.checkboxImage = checkboxImage;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters, because
    // there is no container to create them. The caller sizes the view or adds it to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkbox_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxItemBinding bind(@NonNull View rootView) {
    // The first missing required child view breaks out and is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, so if both children are missing, checkbox_image is the one
      // named in the exception.
      id = R.id.checkbox_image;
      AppCompatImageView checkboxImage = ViewBindings.findChildViewById(rootView, id);
      if (checkboxImage == null) {
        break missingId;
      }

      id = R.id.description_text;
      MaterialTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a LinearLayoutCompat, for
      // example when bind receives the root of a different layout.
      return new CheckboxItemBinding((LinearLayoutCompat) rootView, checkboxImage,
          descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
