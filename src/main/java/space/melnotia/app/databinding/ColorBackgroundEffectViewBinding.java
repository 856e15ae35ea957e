/*
 * Exposes the views of the color background effect layout: a LinearLayout root with a switch, a
 * nested LinearLayout, a FlexboxLayout container and a card. inflate produces the view tree and
 * calls bind. bind resolves the four children by ID in field order and constructs the binding only
 * when every one exists; otherwise it throws with the resource name of the first missing ID. All
 * fields are final references into that tree, so one binding stays tied to one inflated view.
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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import space.melnotia.app.R;

public final class ColorBackgroundEffectViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial backgroundColorSwitch;

  @NonNull
  public final LinearLayout backgroundColorView;

  /**
   * Children added to this FlexboxLayout at runtime are not bound here; only the container itself
   * is exposed.
   */
  @NonNull
  public final FlexboxLayout backgroundColorsContainer;

  @NonNull
  public final MaterialCardView selectBackgroundView;

  private ColorBackgroundEffectViewBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial backgroundColorSwitch, @NonNull LinearLayout backgroundColorView,
      @NonNull FlexboxLayout backgroundColorsContainer,
      @NonNull MaterialCardView selectBackgroundView) {
    this.rootView = rootView;
    this.backgroundColorSwitch = backgroundColorSwitch;
    this.backgroundColorView = backgroundColorView;
    this.backgroundColorsContainer = backgroundColorsContainer;
    this.selectBackgroundView = selectBackgroundView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorBackgroundEffectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorBackgroundEffectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters only. Attachment is handled by the addView
    // call, so that bind receives the layout root.
    View root = inflater.inflate(R.layout.color_background_effect_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorBackgroundEffectViewBinding bind(@NonNull View rootView) {
    // The first missing required child view breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.background_color_switch;
      SwitchMaterial backgroundColorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorSwitch == null) {
        break missingId;
      }

      id = R.id.background_color_view;
      // This is a nested LinearLayout inside the root, a different view from rootView even though
      // both have the same type.
      LinearLayout backgroundColorView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorView == null) {
        break missingId;
      }

      id = R.id.background_colors_container;
      FlexboxLayout backgroundColorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorsContainer == null) {
        break missingId;
      }

      id = R.id.select_background_view;
      MaterialCardView selectBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (selectBackgroundView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new ColorBackgroundEffectViewBinding((LinearLayout) rootView,
          backgroundColorSwitch, backgroundColorView, backgroundColorsContainer,
          selectBackgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
