/*
 * Inflates or wraps the space_fragment layout and keeps typed references to its views, two of
 * which, loadingView and roomSearchView, are bindings of nested layouts rather than plain views.
 * Both inflate overloads end in bind, which looks up each view by id under the root and either
 * builds the binding or throws, naming the first id it could not find. The fields are set once in
 * the private constructor, so a binding stays tied to the one view tree it was built from.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class SpaceFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView backButton;

  @NonNull
  public final ShapeableImageView createRoomButton;

  @NonNull
  public final RecyclerView list;

  /**
   * A binding for the nested loader layout, not a view; use getRoot on it to reach the view
   * itself.
   */
  @NonNull
  public final LoaderViewBinding loadingView;

  @NonNull
  public final ShapeableImageView profileButton;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RoomSearchViewBinding roomSearchView;

  @NonNull
  public final MaterialTextView spaceNameText;

  private SpaceFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView backButton, @NonNull ShapeableImageView createRoomButton,
      @NonNull RecyclerView list, @NonNull LoaderViewBinding loadingView,
      @NonNull ShapeableImageView profileButton, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RoomSearchViewBinding roomSearchView, @NonNull MaterialTextView spaceNameText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.createRoomButton = createRoomButton;
    this.list = list;
    this.loadingView = loadingView;
    this.profileButton = profileButton;
    this.refreshLayout = refreshLayout;
    this.roomSearchView = roomSearchView;
    this.spaceNameText = spaceNameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpaceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build the root's layout params from it; the
    // root is added below only when asked, and passing true needs a non-null parent, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.space_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpaceFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was missing;
    // on success the block returns and the throw after it is never reached.
    missingId: {
      // Lookups run in field-name order and the first missing one is reported: if back_button is
      // found but create_room_button is not, the second break leaves id as
      // R.id.create_room_button.
      id = R.id.back_button;
      ShapeableImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.create_room_button;
      ShapeableImageView createRoomButton = ViewBindings.findChildViewById(rootView, id);
      if (createRoomButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested layout is found by its own id, then wrapped by LoaderViewBinding.bind so its
      // children are reached through that binding.
      LoaderViewBinding binding_loadingView = LoaderViewBinding.bind(loadingView);

      id = R.id.profile_button;
      ShapeableImageView profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.room_search_view;
      View roomSearchView = ViewBindings.findChildViewById(rootView, id);
      if (roomSearchView == null) {
        break missingId;
      }
      RoomSearchViewBinding binding_roomSearchView = RoomSearchViewBinding.bind(roomSearchView);

      id = R.id.space_name_text;
      MaterialTextView spaceNameText = ViewBindings.findChildViewById(rootView, id);
      if (spaceNameText == null) {
        break missingId;
      }

      return new SpaceFragmentBinding((RelativeLayout) rootView, backButton, createRoomButton, list,
          binding_loadingView, profileButton, refreshLayout, binding_roomSearchView, spaceNameText);
    }
    // getResourceName gives the full package:id/entry form, so the message ends with a name such
    // as <package>:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
