/*
 * Binds a layout that is a single LinearLayout and exposes that same view twice, as the root and
 * as pageIndicators. The inflate overloads inflate the layout and pass the root to bind, which
 * checks for null and casts without any child lookups.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import space.melnotia.app.R;

public final class ViewPageIndicatorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; it is taken from the root in bind, not found by ID.
   */
  @NonNull
  public final LinearLayout pageIndicators;

  /**
   * Private, so instances come only from bind.
   */
  private ViewPageIndicatorsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pageIndicators) {
    this.rootView = rootView;
    this.pageIndicators = pageIndicators;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageIndicatorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPageIndicatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_page_indicators, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPageIndicatorsBinding bind(@NonNull View rootView) {
    // There are no IDs to check, so a null root is the only missing-view case, reported as
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Taken from the root by cast, so a root that is not a LinearLayout throws ClassCastException
    // here.
    LinearLayout pageIndicators = (LinearLayout) rootView;

    return new ViewPageIndicatorsBinding((LinearLayout) rootView, pageIndicators);
  }
}
