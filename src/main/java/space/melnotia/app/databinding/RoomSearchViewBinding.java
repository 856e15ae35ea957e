/*
 * Wraps the room_search_view layout, whose root is a ViewSwitcher, and exposes its search button,
 * text input and frame container as typed fields. Both inflate overloads inflate the layout and
 * then pass the root to bind. bind finds each child by ID in a fixed order and throws on the first
 * one that is absent, so an instance exists only when all three views are present.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import space.melnotia.app.R;
import space.melnotia.app.ui.views.TextInputView;

public final class RoomSearchViewBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot as a ViewSwitcher, so callers can use the switcher's
   * methods without a cast.
   */
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final ShapeableImageView searchButton;

  @NonNull
  public final TextInputView searchEdit;

  @NonNull
  public final FrameLayout searchView;

  private RoomSearchViewBinding(@NonNull ViewSwitcher rootView,
      @NonNull ShapeableImageView searchButton, @NonNull TextInputView searchEdit,
      @NonNull FrameLayout searchView) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.searchEdit = searchEdit;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams. Use the
    // three-argument form when those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater can build LayoutParams from the parent without adding
    // the view; attaching is done below, and bind sees the same root either way.
    View root = inflater.inflate(R.layout.room_search_view, parent, false);
    // A true flag with a null parent throws a NullPointerException here, so callers that attach
    // must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSearchViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the ID that was not found. For
    // example, with search_edit absent the message ends in that resource's name, such as
    // "package:id/search_edit".
    int id;
    missingId: {
      id = R.id.search_button;
      ShapeableImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_edit;
      TextInputView searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_view;
      FrameLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ViewSwitcher, even after all three
      // children were found.
      return new RoomSearchViewBinding((ViewSwitcher) rootView, searchButton, searchEdit,
          searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
