/*
 * Wraps the category settings item layout: a card root holding a name text and a right-side icon,
 * exposed as typed final fields. Callers get an instance by inflating the layout through either
 * inflate overload, which both end in bind, or by calling bind on a view they already hold. bind
 * resolves the children by ID and either returns an instance with every field set or throws a
 * NullPointerException naming the child it could not find.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class CategorySettingsItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView nameText;

  @NonNull
  public final AppCompatImageView rightIconImage;

  /**
   * This is the same object as the root card, because bind casts rootView once for this field and
   * again for rootView.
   */
  @NonNull
  public final MaterialCardView selectSettingsView;

  private CategorySettingsItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView nameText, @NonNull AppCompatImageView rightIconImage,
      @NonNull MaterialCardView selectSettingsView) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.rightIconImage = rightIconImage;
    this.selectSettingsView = selectSettingsView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategorySettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategorySettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only for layout parameters and never attaches the view itself.
    // Attaching is done below, so both paths reach a single bind call on the layout root.
    // attachToParent set to true needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.category_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategorySettingsItemBinding bind(@NonNull View rootView) {
    // The first missing required child view breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.name_text;
      MaterialTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.right_icon_image;
      AppCompatImageView rightIconImage = ViewBindings.findChildViewById(rootView, id);
      if (rightIconImage == null) {
        break missingId;
      }

      MaterialCardView selectSettingsView = (MaterialCardView) rootView;

      return new CategorySettingsItemBinding((MaterialCardView) rootView, nameText, rightIconImage,
          selectSettingsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
