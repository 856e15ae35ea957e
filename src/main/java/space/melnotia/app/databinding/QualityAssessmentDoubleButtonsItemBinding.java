/*
 * Binds the quality_assessment_double_buttons_item layout: two Button views, negative and
 * positive, in a LinearLayoutCompat root. inflate builds the tree and calls bind. bind finds
 * negative_button and then positive_button, and throws a NullPointerException naming the first one
 * absent.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import space.melnotia.app.R;

public final class QualityAssessmentDoubleButtonsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as android.widget.Button, so only that class's API is visible through this field.
   */
  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  private QualityAssessmentDoubleButtonsItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button negativeButton, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityAssessmentDoubleButtonsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false: the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityAssessmentDoubleButtonsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; the root is added below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.quality_assessment_double_buttons_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityAssessmentDoubleButtonsItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // For example, if negative_button is found but positive_button is not, id now holds
      // R.id.positive_button and the message names it.
      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The cast comes after both lookups; a root that is not a LinearLayoutCompat throws
      // ClassCastException.
      return new QualityAssessmentDoubleButtonsItemBinding((LinearLayoutCompat) rootView, negativeButton,
          positiveButton);
    }
    // getResourceName builds the full resource name from id for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
