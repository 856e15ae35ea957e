/*
 * Binds the quality_assessment_checkbox_item layout, a FrameLayout holding a single
 * MaterialCheckBox. inflate builds it and calls bind. bind finds variant_checkbox by id or throws
 * a NullPointerException naming that id.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import space.melnotia.app.R;

public final class QualityAssessmentCheckboxItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCheckBox variantCheckbox;

  private QualityAssessmentCheckboxItemBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCheckBox variantCheckbox) {
    this.rootView = rootView;
    this.variantCheckbox = variantCheckbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityAssessmentCheckboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityAssessmentCheckboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only provides layout params; addView below
    // attaches it when requested, and a null parent then throws.
    View root = inflater.inflate(R.layout.quality_assessment_checkbox_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityAssessmentCheckboxItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, whose id is then reported.
    int id;
    // Only one lookup, but it still goes through id so the failure path can name variant_checkbox
    // in its message.
    missingId: {
      id = R.id.variant_checkbox;
      MaterialCheckBox variantCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (variantCheckbox == null) {
        break missingId;
      }

      // The root is cast only after the checkbox is found; a root that is not a FrameLayout throws
      // ClassCastException.
      return new QualityAssessmentCheckboxItemBinding((FrameLayout) rootView, variantCheckbox);
    }
    // Reached only when variant_checkbox is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
