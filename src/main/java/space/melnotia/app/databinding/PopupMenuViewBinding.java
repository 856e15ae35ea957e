/*
 * Binds the popup_menu_view layout, whose root is itself the RecyclerView exposed as list. bind
 * does no child lookup; it only checks for null and casts, so rootView and list are the same
 * object.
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

public final class PopupMenuViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private PopupMenuViewBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; it is added to below only when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuViewBinding bind(@NonNull View rootView) {
    // An explicit check so a null argument fails with the message "rootView" before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // list is the root cast, not a child found by id; a root of another type throws
    // ClassCastException here, before the object is built.
    RecyclerView list = (RecyclerView) rootView;
    return new PopupMenuViewBinding((RecyclerView) rootView, list);
  }
}
