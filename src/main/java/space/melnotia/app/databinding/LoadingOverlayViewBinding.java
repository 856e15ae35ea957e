/*
 * Wraps the loading overlay layout, whose ConstraintLayout root is the only view exposed;
 * loadingOverlayView and getRoot return the same object. No child lookup happens, so bind only
 * checks the root for null and for its type.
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

public final class LoadingOverlayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loadingOverlayView;

  private LoadingOverlayViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loadingOverlayView) {
    this.rootView = rootView;
    this.loadingOverlayView = loadingOverlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingOverlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingOverlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams during inflation, and the view is attached afterwards
    // by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_overlay_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingOverlayViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // loadingOverlayView is the root itself, not a child found by ID; a root that is not a
    // ConstraintLayout throws ClassCastException here.
    ConstraintLayout loadingOverlayView = (ConstraintLayout) rootView;

    return new LoadingOverlayViewBinding((ConstraintLayout) rootView, loadingOverlayView);
  }
}
