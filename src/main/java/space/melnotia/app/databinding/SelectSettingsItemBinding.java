/*
 * Binds select_settings_item, whose MaterialCardView root is exposed both through getRoot and as
 * selectSettingsView. bind finds the left icon and the name text by ID, in that order, and takes
 * the card itself by casting the root. A missing child ends in a NullPointerException naming its
 * ID.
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

public final class SelectSettingsItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView leftIconImage;

  @NonNull
  public final MaterialTextView nameText;

  /**
   * Refers to the same card as rootView, not to a child view.
   */
  @NonNull
  public final MaterialCardView selectSettingsView;

  private SelectSettingsItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView leftIconImage, @NonNull MaterialTextView nameText,
      @NonNull MaterialCardView selectSettingsView) {
    this.rootView = rootView;
    this.leftIconImage = leftIconImage;
    this.nameText = nameText;
    this.selectSettingsView = selectSettingsView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectSettingsItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the error names the one that failed. For example, with
    // left_icon_image absent, the search stops before name_text is tried.
    int id;
    missingId: {
      id = R.id.left_icon_image;
      AppCompatImageView leftIconImage = ViewBindings.findChildViewById(rootView, id);
      if (leftIconImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      MaterialTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Cast rather than looked up, because ViewBindings.findChildViewById searches only
      // descendants and cannot return the root. The cast throws ClassCastException if the root is
      // not a MaterialCardView.
      MaterialCardView selectSettingsView = (MaterialCardView) rootView;

      // The same object is passed twice, as rootView and as selectSettingsView.
      return new SelectSettingsItemBinding((MaterialCardView) rootView, leftIconImage, nameText,
          selectSettingsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
