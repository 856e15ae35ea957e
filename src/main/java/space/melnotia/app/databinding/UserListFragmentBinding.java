/*
 * Binds the user list screen: a RecyclerView and an included toolbar layout under a LinearLayout
 * root. The inflate overloads inflate the layout and pass the root to bind. bind looks up both
 * children, builds the toolbar's own binding, and returns the whole set or throws a
 * NullPointerException naming the missing ID.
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

public final class UserListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * Nested binding; the toolbar's close button and counters are reached through this object's
   * fields.
   */
  @NonNull
  public final UserListToolbarBinding toolbar;

  /**
   * Private, so every instance comes from bind with both children present.
   */
  private UserListFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull UserListToolbarBinding toolbar) {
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
  public static UserListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.user_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View; the next step's bind needs the included toolbar's own children
      // to be present as well, or it throws its own exception.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      UserListToolbarBinding binding_toolbar = UserListToolbarBinding.bind(toolbar);

      return new UserListFragmentBinding((LinearLayout) rootView, list, binding_toolbar);
    }
    // id holds whichever of the two IDs failed, so the message names list or toolbar accordingly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
