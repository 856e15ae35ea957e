/*
 * Binds settings_tab_item: a ConstraintLayout root holding an image, a name text and a vertical
 * divider. bind checks setting_image, settings_name_text and vertical_divider in that order and
 * throws a NullPointerException naming the first one missing. The binding is built only when all
 * three are found.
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

public final class SettingsTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView settingImage;

  @NonNull
  public final MaterialTextView settingsNameText;

  /**
   * The divider is declared as a ShapeableImageView, so image and shape methods are available on
   * it without a cast.
   */
  @NonNull
  public final ShapeableImageView verticalDivider;

  private SettingsTabItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView settingImage, @NonNull MaterialTextView settingsNameText,
      @NonNull ShapeableImageView verticalDivider) {
    this.rootView = rootView;
    this.settingImage = settingImage;
    this.settingsNameText = settingsNameText;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_tab_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTabItemBinding bind(@NonNull View rootView) {
    // Holds the ID being searched. For example, if settings_name_text is missing, setting_image
    // has already passed, id equals R.id.settings_name_text at the break, and vertical_divider is
    // never looked up.
    int id;
    missingId: {
      id = R.id.setting_image;
      ShapeableImageView settingImage = ViewBindings.findChildViewById(rootView, id);
      if (settingImage == null) {
        break missingId;
      }

      id = R.id.settings_name_text;
      MaterialTextView settingsNameText = ViewBindings.findChildViewById(rootView, id);
      if (settingsNameText == null) {
        break missingId;
      }

      id = R.id.vertical_divider;
      ShapeableImageView verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new SettingsTabItemBinding((ConstraintLayout) rootView, settingImage, settingsNameText,
          verticalDivider);
    }
    // getResourceName returns a "package:type/entry" string, so the message reads like "Missing
    // required view with ID: package:id/vertical_divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
