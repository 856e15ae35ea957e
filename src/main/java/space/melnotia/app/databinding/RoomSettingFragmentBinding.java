/*
 * Binds the room_setting_fragment layout: a LinearLayout root holding a RecyclerView and an
 * included toolbar. The toolbar is wrapped in its own CloseToolbarBinding rather than exposed as a
 * raw view. Inflation always goes through bind, which looks up the list first and the toolbar
 * second and throws a NullPointerException naming the first ID it cannot find.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import space.melnotia.app.R;

public final class RoomSettingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * Nested binding built from the child view with ID toolbar, so that view's children are reached
   * through this object.
   */
  @NonNull
  public final CloseToolbarBinding toolbar;

  private RoomSettingFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull CloseToolbarBinding toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_setting_fragment, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSettingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only the nested binding needs it. Any exception thrown
      // by that binding's bind passes straight out of this method.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CloseToolbarBinding binding_toolbar = CloseToolbarBinding.bind(toolbar);

      return new RoomSettingFragmentBinding((LinearLayout) rootView, list, binding_toolbar);
    }
    // Reached only through a break; id then holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
