/*
 * Binds the room item layout: a LinearLayout root with a copy link text, a member count text, a
 * name, an info button and a room type text. inflate builds the tree and calls bind. bind resolves
 * all five children by id in a fixed order and returns the holder only when every one of them is
 * present. Otherwise it throws an exception naming the first missing id.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class RoomItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView copyLinkText;

  @NonNull
  public final MaterialTextView membersCountText;

  @NonNull
  public final MaterialTextView nameText;

  @NonNull
  public final ShapeableImageView roomInfoButton;

  @NonNull
  public final MaterialTextView roomTypeText;

  private RoomItemBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView copyLinkText,
      @NonNull MaterialTextView membersCountText, @NonNull MaterialTextView nameText,
      @NonNull ShapeableImageView roomInfoButton, @NonNull MaterialTextView roomTypeText) {
    this.rootView = rootView;
    this.copyLinkText = copyLinkText;
    this.membersCountText = membersCountText;
    this.nameText = nameText;
    this.roomInfoButton = roomInfoButton;
    this.roomTypeText = roomTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached lets the parent set layout params. Attaching then needs the explicit
    // addView and a non-null parent.
    View root = inflater.inflate(R.layout.room_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If several children are absent, only the first in this lookup order is reported. For
    // example, with both name_text and room_type_text missing, the message names name_text,
    // because the block exits at that lookup.
    missingId: {
      id = R.id.copy_link_text;
      MaterialTextView copyLinkText = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkText == null) {
        break missingId;
      }

      id = R.id.members_count_text;
      MaterialTextView membersCountText = ViewBindings.findChildViewById(rootView, id);
      if (membersCountText == null) {
        break missingId;
      }

      id = R.id.name_text;
      MaterialTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.room_info_button;
      ShapeableImageView roomInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (roomInfoButton == null) {
        break missingId;
      }

      id = R.id.room_type_text;
      MaterialTextView roomTypeText = ViewBindings.findChildViewById(rootView, id);
      if (roomTypeText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RoomItemBinding((LinearLayout) rootView, copyLinkText, membersCountText, nameText,
          roomInfoButton, roomTypeText);
    }
    // The numeric id from the failed step is turned into its full resource name, so the message
    // shows which child of the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
