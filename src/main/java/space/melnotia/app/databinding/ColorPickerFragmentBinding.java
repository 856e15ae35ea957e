/*
 * Binds the color picker screen layout: a LinearLayout root holding an apply button, a close
 * image, and a ColorPickerView and BrightnessSlideBar from the skydoves color picker library. Both
 * inflate overloads end in bind. bind looks up the four children by ID and returns the binding
 * only if all are present. The binding only locates these views and reads no color or slider value
 * itself.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import space.melnotia.app.R;

public final class ColorPickerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton applyButton;

  /**
   * The field is typed as the library's BrightnessSlideBar, so the view with this ID must be that
   * class or a subclass. Otherwise the assignment from findChildViewById fails with a
   * ClassCastException.
   */
  @NonNull
  public final BrightnessSlideBar brightnessSlideBarView;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final ColorPickerView colorPickerView;

  private ColorPickerFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton applyButton, @NonNull BrightnessSlideBar brightnessSlideBarView,
      @NonNull ShapeableImageView closeButton, @NonNull ColorPickerView colorPickerView) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.brightnessSlideBarView = brightnessSlideBarView;
    this.closeButton = closeButton;
    this.colorPickerView = colorPickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated without a parent, so the root's layout_ attributes are not applied
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_picker_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerFragmentBinding bind(@NonNull View rootView) {
    // The first missing required child view breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.apply_button;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      // Each lookup reassigns id before searching, so at the break id names exactly the child that
      // was not found.
      id = R.id.brightness_slide_bar_view;
      BrightnessSlideBar brightnessSlideBarView = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlideBarView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ShapeableImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.color_picker_view;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      // This line is reached only after all four lookups succeeded, so every @NonNull field is
      // set.
      return new ColorPickerFragmentBinding((LinearLayout) rootView, applyButton,
          brightnessSlideBarView, closeButton, colorPickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
