/*
 * Binds the user option item layout, whose root is itself a TextInputView, so userOptionEdit and
 * the root are the same object and bind searches no children.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import space.melnotia.app.R;
import space.melnotia.app.ui.views.TextInputView;

public final class QualityAssessmentUserOptionItemBinding implements ViewBinding {
  @NonNull
  private final TextInputView rootView;

  @NonNull
  public final TextInputView userOptionEdit;

  private QualityAssessmentUserOptionItemBinding(@NonNull TextInputView rootView,
      @NonNull TextInputView userOptionEdit) {
    this.rootView = rootView;
    this.userOptionEdit = userOptionEdit;
  }

  @Override
  @NonNull
  public TextInputView getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityAssessmentUserOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityAssessmentUserOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params during inflation. A true attachToParent then adds
    // the root through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.quality_assessment_user_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityAssessmentUserOptionItemBinding bind(@NonNull View rootView) {
    // This gives a null argument a clear failure message instead of a failure at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout root is any other view type, this cast throws ClassCastException.
    TextInputView userOptionEdit = (TextInputView) rootView;

    return new QualityAssessmentUserOptionItemBinding((TextInputView) rootView, userOptionEdit);
  }
}
