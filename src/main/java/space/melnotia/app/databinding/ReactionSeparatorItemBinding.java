/*
 * Binds the reaction separator layout, exposing only its root as a plain View with no child
 * lookups.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import space.melnotia.app.R;

public final class ReactionSeparatorItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ReactionSeparatorItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactionSeparatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactionSeparatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added through addView, so parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.reaction_separator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactionSeparatorItemBinding bind(@NonNull View rootView) {
    // Apart from this null check, the root goes into the holder unchanged.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is made, so a root of any View type is accepted.
    return new ReactionSeparatorItemBinding(rootView);
  }
}
