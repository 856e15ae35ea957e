/*
 * Wraps the collapse indicator layout, whose root is the only view exposed, so bind needs no child
 * lookups and cannot fail on a missing ID.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import space.melnotia.app.R;

public final class CollapseIndicatorViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CollapseIndicatorViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapseIndicatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapseIndicatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collapse_indicator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapseIndicatorViewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check fails fast with a
    // NullPointerException naming the parameter. Any view type is accepted, because the root is
    // kept as a plain View.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CollapseIndicatorViewBinding(rootView);
  }
}
