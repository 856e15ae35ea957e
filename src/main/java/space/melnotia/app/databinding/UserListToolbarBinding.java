/*
 * Binds the user list toolbar: a close button in a container, a panel with two counter badges, a
 * barrier and a divider, all under a ConstraintLayout root. The inflate overloads inflate the
 * layout and pass the root to bind. bind finds each child by ID and builds a separate
 * CounterBadgeViewBinding for each badge include. It returns the full binding or throws a
 * NullPointerException for the first missing ID.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import space.melnotia.app.R;

public final class UserListToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A layout helper used for constraint positioning; it is held like any other view, so it must
   * carry an ID in the layout.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FrameLayout closeContainerView;

  @NonNull
  public final ShapeableImageView closeIcon;

  @NonNull
  public final LinearLayout countersPanelView;

  /**
   * Held as a plain View because no subtype-specific behavior is needed from it.
   */
  @NonNull
  public final View divider;

  /**
   * This and the next field are two instances of the same included layout. They are told apart
   * only by the IDs hands_counter_badge_view and users_counter_badge_view on the include tags.
   */
  @NonNull
  public final CounterBadgeViewBinding handsCounterBadgeView;

  @NonNull
  public final CounterBadgeViewBinding usersCounterBadgeView;

  /**
   * Private, so each instance is built by bind after every lookup has passed.
   */
  private UserListToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull FrameLayout closeContainerView, @NonNull ShapeableImageView closeIcon,
      @NonNull LinearLayout countersPanelView, @NonNull View divider,
      @NonNull CounterBadgeViewBinding handsCounterBadgeView,
      @NonNull CounterBadgeViewBinding usersCounterBadgeView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.closeContainerView = closeContainerView;
    this.closeIcon = closeIcon;
    this.countersPanelView = countersPanelView;
    this.divider = divider;
    this.handsCounterBadgeView = handsCounterBadgeView;
    this.usersCounterBadgeView = usersCounterBadgeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserListToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false gives correct layout parameters; a null parent
    // with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.user_list_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each view is checked in field order, and the first null jumps past the return to the error
    // path.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.close_container_view;
      FrameLayout closeContainerView = ViewBindings.findChildViewById(rootView, id);
      if (closeContainerView == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ShapeableImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.counters_panel_view;
      LinearLayout countersPanelView = ViewBindings.findChildViewById(rootView, id);
      if (countersPanelView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hands_counter_badge_view;
      // The badge's inner views may repeat IDs used by the other badge. That does not clash,
      // because each CounterBadgeViewBinding.bind searches only the subtree of the include it was
      // given.
      View handsCounterBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (handsCounterBadgeView == null) {
        break missingId;
      }
      CounterBadgeViewBinding binding_handsCounterBadgeView = CounterBadgeViewBinding.bind(handsCounterBadgeView);

      id = R.id.users_counter_badge_view;
      View usersCounterBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (usersCounterBadgeView == null) {
        break missingId;
      }
      CounterBadgeViewBinding binding_usersCounterBadgeView = CounterBadgeViewBinding.bind(usersCounterBadgeView);

      // The cast requires the layout's root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new UserListToolbarBinding((ConstraintLayout) rootView, barrier, closeContainerView,
          closeIcon, countersPanelView, divider, binding_handsCounterBadgeView,
          binding_usersCounterBadgeView);
    }
    // id names the lookup that failed, for example one ending in id/divider if the divider was the
    // first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
