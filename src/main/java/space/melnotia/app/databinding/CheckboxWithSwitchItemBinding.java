/*
 * Binds the checkbox-with-switch layout to final fields: a ConstraintLayout root with a guideline,
 * a checkbox image, two text views and a SwitchMaterial. An instance is only built through bind,
 * which is reached either directly or after inflation. bind checks five child IDs in a fixed order
 * and either returns a fully populated instance or throws. The fields are references into the view
 * tree and hold no state of their own, so switch and text values are read and written through the
 * views.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class CheckboxWithSwitchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a Guideline used as a layout anchor, but it is still a required view. A layout without
   * center_barrier makes bind throw, even though the guideline draws nothing.
   */
  @NonNull
  public final Guideline centerBarrier;

  @NonNull
  public final ShapeableImageView checkboxImage;

  @NonNull
  public final MaterialTextView checkboxText;

  @NonNull
  public final MaterialTextView switchText;

  @NonNull
  public final SwitchMaterial switchView;

  private CheckboxWithSwitchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerBarrier, @NonNull ShapeableImageView checkboxImage,
      @NonNull MaterialTextView checkboxText, @NonNull MaterialTextView switchText,
      @NonNull SwitchMaterial switchView) {
    this.rootView = rootView;
    this.centerBarrier = centerBarrier;
    this.checkboxImage = checkboxImage;
    this.checkboxText = checkboxText;
    this.switchText = switchText;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxWithSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxWithSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned view as the layout
    // root. Letting the inflater attach would return parent instead, and bind would then receive
    // the wrong view.
    View root = inflater.inflate(R.layout.checkbox_with_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxWithSwitchItemBinding bind(@NonNull View rootView) {
    // The first missing required child view breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.center_barrier;
      Guideline centerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (centerBarrier == null) {
        break missingId;
      }

      id = R.id.checkbox_image;
      ShapeableImageView checkboxImage = ViewBindings.findChildViewById(rootView, id);
      if (checkboxImage == null) {
        break missingId;
      }

      id = R.id.checkbox_text;
      MaterialTextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.switch_text;
      MaterialTextView switchText = ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
        break missingId;
      }

      // switch_view is checked last, so a layout missing both switch_text and switch_view reports
      // switch_text.
      id = R.id.switch_view;
      SwitchMaterial switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // This line is reached only when all five lookups returned non-null, which is what makes the
      // @NonNull field annotations hold.
      return new CheckboxWithSwitchItemBinding((ConstraintLayout) rootView, centerBarrier,
          checkboxImage, checkboxText, switchText, switchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
