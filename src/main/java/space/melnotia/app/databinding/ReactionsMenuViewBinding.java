/*
 * Binds the reactions menu layout, whose root is the RecyclerView itself, so list and the root
 * refer to the same view and bind searches no children.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import space.melnotia.app.R;

public final class ReactionsMenuViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private ReactionsMenuViewBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactionsMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactionsMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params here. Attaching needs the later addView and, for
    // that, a non-null parent.
    View root = inflater.inflate(R.layout.reactions_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactionsMenuViewBinding bind(@NonNull View rootView) {
    // A null root fails at this point with the argument named, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // list is the root itself, cast to RecyclerView; any other root type throws
    // ClassCastException.
    RecyclerView list = (RecyclerView) rootView;

    return new ReactionsMenuViewBinding((RecyclerView) rootView, list);
  }
}
