/*
 * Inflates or wraps the spaces_fragment layout and keeps typed references to its eight named
 * views, among them a custom EmptyView and a nested loader layout held as its own binding. The
 * inflate overloads build the tree and hand it to bind, which looks up every view by id under the
 * root in field-name order. Either all lookups succeed and the binding is built, or the first
 * missing id is turned into a resource name and thrown in a NullPointerException.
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
import space.melnotia.app.ui.views.EmptyView;

public final class SpacesFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialTextView appVersionText;

  @NonNull
  public final ShapeableImageView createSpaceButton;

  /**
   * Declared as the app's EmptyView class, so the view with this id must be that type or a
   * subclass.
   */
  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final MaterialTextView greetText;

  @NonNull
  public final RecyclerView list;

  /**
   * A binding for the nested loader layout rather than a view; its root is reached through
   * getRoot.
   */
  @NonNull
  public final LoaderViewBinding loadingView;

  @NonNull
  public final ShapeableImageView profileMenuButton;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private SpacesFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialTextView appVersionText, @NonNull ShapeableImageView createSpaceButton,
      @NonNull EmptyView emptyView, @NonNull MaterialTextView greetText,
      @NonNull RecyclerView list, @NonNull LoaderViewBinding loadingView,
      @NonNull ShapeableImageView profileMenuButton, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.appVersionText = appVersionText;
    this.createSpaceButton = createSpaceButton;
    this.emptyView = emptyView;
    this.greetText = greetText;
    this.list = list;
    this.loadingView = loadingView;
    this.profileMenuButton = profileMenuButton;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpacesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the root joins parent below only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.spaces_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacesFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // A break from any check jumps past the return to the throw, with id still holding the value
    // set just before the failed lookup.
    missingId: {
      // Order sets which error is reported: with both app_version_text and greet_text missing, the
      // first check breaks and the message names app_version_text.
      id = R.id.app_version_text;
      MaterialTextView appVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.create_space_button;
      ShapeableImageView createSpaceButton = ViewBindings.findChildViewById(rootView, id);
      if (createSpaceButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.greet_text;
      MaterialTextView greetText = ViewBindings.findChildViewById(rootView, id);
      if (greetText == null) {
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
      // The nested layout is found by its own id, then wrapped by LoaderViewBinding.bind.
      LoaderViewBinding binding_loadingView = LoaderViewBinding.bind(loadingView);

      id = R.id.profile_menu_button;
      ShapeableImageView profileMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuButton == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; another root type fails this cast with
      // ClassCastException.
      return new SpacesFragmentBinding((RelativeLayout) rootView, appVersionText, createSpaceButton,
          emptyView, greetText, list, binding_loadingView, profileMenuButton, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
