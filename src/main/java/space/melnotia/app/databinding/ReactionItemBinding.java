/*
 * Binds the reaction item layout, which exposes only its FrameLayout root. Neither inflate nor
 * bind looks up any child view.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import space.melnotia.app.R;

public final class ReactionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ReactionItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately through addView, so a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.reaction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactionItemBinding bind(@NonNull View rootView) {
    // A null root fails here with the argument named in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only check on the root is this cast, which throws ClassCastException for anything but a
    // FrameLayout.
    return new ReactionItemBinding((FrameLayout) rootView);
  }
}
