/*
 * Binds the title item layout, whose root is itself the TextView, so bind looks up no child and
 * checks only for null and for the root's type.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import space.melnotia.app.R;

public final class QualityAssessmentTitleItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleText;

  private QualityAssessmentTitleItemBinding(@NonNull TextView rootView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityAssessmentTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityAssessmentTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done through the explicit addView below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.quality_assessment_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityAssessmentTitleItemBinding bind(@NonNull View rootView) {
    // The parameter is marked non-null, but this check makes a null root fail with a message
    // naming the argument rather than later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // titleText and rootView end up as the same object. A root that is not a TextView throws
    // ClassCastException here.
    TextView titleText = (TextView) rootView;

    return new QualityAssessmentTitleItemBinding((TextView) rootView, titleText);
  }
}
