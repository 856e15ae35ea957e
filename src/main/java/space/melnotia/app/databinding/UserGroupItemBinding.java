/*
 * Gives typed access to the views of the user group item layout, including a nested counter badge
 * binding. Both inflate overloads inflate the layout and hand its root to bind. bind can also be
 * called on an already inflated root. bind looks up each child by ID and either returns an object
 * whose public fields are all set, or throws on the first ID it cannot find. Instances are never
 * built any other way.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class UserGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the included badge layout's binding rather than a raw view, so the badge's own children
   * are reached through its fields.
   */
  @NonNull
  public final CounterBadgeViewBinding counterBadgeView;

  @NonNull
  public final FrameLayout dropDownContainerView;

  @NonNull
  public final ShapeableImageView dropDownImage;

  @NonNull
  public final MaterialTextView userGroupNameText;

  /**
   * Private, so bind is the only caller, and it passes non-null views it has already looked up.
   */
  private UserGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CounterBadgeViewBinding counterBadgeView,
      @NonNull FrameLayout dropDownContainerView, @NonNull ShapeableImageView dropDownImage,
      @NonNull MaterialTextView userGroupNameText) {
    this.rootView = rootView;
    this.counterBadgeView = counterBadgeView;
    this.dropDownContainerView = dropDownContainerView;
    this.dropDownImage = dropDownImage;
    this.userGroupNameText = userGroupNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters for that
    // parent while the view is added by hand below. When attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.user_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserGroupItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that failed and the
      // message below can name it.
      id = R.id.counter_badge_view;
      View counterBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (counterBadgeView == null) {
        break missingId;
      }
      // The nested bind runs straight away and throws its own exception if the included layout
      // lacks one of its views.
      CounterBadgeViewBinding binding_counterBadgeView = CounterBadgeViewBinding.bind(counterBadgeView);

      id = R.id.drop_down_container_view;
      FrameLayout dropDownContainerView = ViewBindings.findChildViewById(rootView, id);
      if (dropDownContainerView == null) {
        break missingId;
      }

      id = R.id.drop_down_image;
      ShapeableImageView dropDownImage = ViewBindings.findChildViewById(rootView, id);
      if (dropDownImage == null) {
        break missingId;
      }

      id = R.id.user_group_name_text;
      MaterialTextView userGroupNameText = ViewBindings.findChildViewById(rootView, id);
      if (userGroupNameText == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new UserGroupItemBinding((ConstraintLayout) rootView, binding_counterBadgeView,
          dropDownContainerView, dropDownImage, userGroupNameText);
    }
    // getResourceName turns the numeric ID into its package-qualified name, for example one ending
    // in id/drop_down_image when that lookup was the one that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
