/*
 * Binds the blur_effect_view layout: a LinearLayout root with a blur switch, the LinearLayout row
 * holding it, and a Material slider for blur intensity. inflate builds the layout, optionally
 * attaches it, and passes the root to bind. bind looks up the three views in order and either
 * returns a binding holding them all or throws, naming the first one not found.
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

import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import space.melnotia.app.R;

/**
 * Holds the blur switch, its row and the blur intensity slider of blur_effect_view. All are
 * required.
 */
public final class BlurEffectViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial backgroundBlurSwitch;

  @NonNull
  public final LinearLayout backgroundBlurView;

  @NonNull
  public final Slider blurIntensityView;

  private BlurEffectViewBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial backgroundBlurSwitch,
      @NonNull LinearLayout backgroundBlurView,
      @NonNull Slider blurIntensityView) {
    this.rootView = rootView;
    this.backgroundBlurSwitch = backgroundBlurSwitch;
    this.backgroundBlurView = backgroundBlurView;
    this.blurIntensityView = blurIntensityView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlurEffectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlurEffectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when the flag is set. The parent is used for layout params
    // and the view is added below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.blur_effect_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlurEffectViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, and a failed lookup breaks out so the error below
    // reports that ID. For example, a layout without the slider fails naming blur_intensity_view.
    missingId: {
      id = R.id.background_blur_switch;
      SwitchMaterial backgroundBlurSwitch = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBlurSwitch == null) {
        break missingId;
      }

      id = R.id.background_blur_view;
      LinearLayout backgroundBlurView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBlurView == null) {
        break missingId;
      }

      id = R.id.blur_intensity_view;
      Slider blurIntensityView = ViewBindings.findChildViewById(rootView, id);
      if (blurIntensityView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout.
      return new BlurEffectViewBinding((LinearLayout) rootView,
          backgroundBlurSwitch, backgroundBlurView, blurIntensityView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
