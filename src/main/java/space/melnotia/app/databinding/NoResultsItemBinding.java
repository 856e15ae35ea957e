/*
 * Binds a layout made of a single MaterialTextView, which is both the root and the only view held.
 * Both inflate overloads end in bind, which does no child lookup and only checks and casts the
 * root.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class NoResultsItemBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private NoResultsItemBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoResultsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoResultsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_results_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoResultsItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave a binding whose root is null, so a null argument is
    // rejected here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NoResultsItemBinding((MaterialTextView) rootView);
  }
}
