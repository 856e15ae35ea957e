/*
 * Binds the participants_item layout, whose root is a RecyclerView; no child views are held, so
 * bind only checks for null and casts the root, and getRoot is the sole accessor.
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

public final class ParticipantsItemBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private ParticipantsItemBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipantsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParticipantsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; it is attached below just when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.participants_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipantsItemBinding bind(@NonNull View rootView) {
    // The explicit check gives the message "rootView" for a null argument. A non-null root of
    // another type throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ParticipantsItemBinding((RecyclerView) rootView);
  }
}
