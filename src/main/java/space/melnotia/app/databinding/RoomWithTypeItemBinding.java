/*
 * Binds the room_with_type_item layout: a LinearLayout root with two MaterialTextViews found by
 * the IDs name_text and type_text. Both inflate overloads inflate the layout and then bind. bind
 * checks name_text first and fails with a NullPointerException naming the first of the two IDs it
 * cannot find.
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

import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class RoomWithTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView nameText;

  @NonNull
  public final MaterialTextView typeText;

  private RoomWithTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView nameText, @NonNull MaterialTextView typeText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomWithTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached, so the root's layout_ attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomWithTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this method, not the inflater, decides whether addView runs; bind
    // gets the same root either way.
    View root = inflater.inflate(R.layout.room_with_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomWithTypeItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. For example, if name_text is found but type_text is not,
    // id is R.id.type_text at the break and the message names type_text.
    int id;
    missingId: {
      id = R.id.name_text;
      MaterialTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.type_text;
      MaterialTextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new RoomWithTypeItemBinding((LinearLayout) rootView, nameText, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
