/*
 * Binds the room_toolbar layout, whose ConstraintLayout root is exposed twice: privately as the
 * getRoot value and publicly as roomToolbar. bind searches for the barrier, divider, name text and
 * space icon by ID, in that order. It fails with a NullPointerException naming the first one
 * absent. The root itself is never searched for, only cast.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class RoomToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier, which is a layout helper rather than visible content, exposed like
   * the other children.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View roomDivider;

  @NonNull
  public final MaterialTextView roomNameText;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout roomToolbar;

  @NonNull
  public final ShapeableImageView spaceIcon;

  private RoomToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View roomDivider, @NonNull MaterialTextView roomNameText,
      @NonNull ConstraintLayout roomToolbar, @NonNull ShapeableImageView spaceIcon) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.roomDivider = roomDivider;
    this.roomNameText = roomNameText;
    this.roomToolbar = roomToolbar;
    this.spaceIcon = spaceIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.room_divider;
      View roomDivider = ViewBindings.findChildViewById(rootView, id);
      if (roomDivider == null) {
        break missingId;
      }

      id = R.id.room_name_text;
      MaterialTextView roomNameText = ViewBindings.findChildViewById(rootView, id);
      if (roomNameText == null) {
        break missingId;
      }

      // Taken by casting the root instead of by lookup, because ViewBindings.findChildViewById
      // searches only descendants and would not match the root. The cast runs before space_icon is
      // checked, so a root of another type throws ClassCastException even if space_icon is also
      // absent.
      ConstraintLayout roomToolbar = (ConstraintLayout) rootView;

      id = R.id.space_icon;
      ShapeableImageView spaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (spaceIcon == null) {
        break missingId;
      }

      return new RoomToolbarBinding((ConstraintLayout) rootView, barrier, roomDivider,
          roomNameText, roomToolbar, spaceIcon);
    }
    // id still holds the last ID tried, so a missing space_icon is reported by that name and not
    // by an earlier one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
