/*
 * Inflates or wraps the splash_screen_fragment layout and keeps only its ConstraintLayout root,
 * with no child views looked up. bind therefore cannot report a missing view; it checks only that
 * the root is non-null and of the right type.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import space.melnotia.app.R;

public final class SplashScreenFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private SplashScreenFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.splash_screen_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenFragmentBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message rootView before the cast, even though the parameter
    // is marked non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new SplashScreenFragmentBinding((ConstraintLayout) rootView);
  }
}
