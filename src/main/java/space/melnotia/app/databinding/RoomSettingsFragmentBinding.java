/*
 * Binds the room_settings_fragment layout: a ConstraintLayout root with cancel, create and remove
 * buttons, a RecyclerView, and two included views wrapped in their own bindings, a loader and a
 * toolbar. bind checks the six IDs in the order cancel, create, list, loader, remove, toolbar. The
 * first missing one ends the search with a NullPointerException naming it. Each nested binding is
 * built as soon as its view is found, in the middle of that sequence.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import space.melnotia.app.R;

public final class RoomSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton createButton;

  @NonNull
  public final RecyclerView list;

  /**
   * Nested binding for the included view with ID loader_view, so its children are reached through
   * this field rather than through findViewById.
   */
  @NonNull
  public final LoaderViewBinding loaderView;

  @NonNull
  public final MaterialButton removeButton;

  @NonNull
  public final CloseToolbarBinding toolbar;

  private RoomSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton createButton,
      @NonNull RecyclerView list, @NonNull LoaderViewBinding loaderView,
      @NonNull MaterialButton removeButton, @NonNull CloseToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.list = list;
    this.loaderView = loaderView;
    this.removeButton = removeButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied as LayoutParams; a parent
    // is needed for them to take effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_settings_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSettingsFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched, so the error after the block reports the right one.
    // For example, if only remove_button is missing, cancel, create, list and loader_view pass; id
    // is then set to R.id.remove_button, its lookup returns null, and the message names
    // remove_button.
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.create_button;
      MaterialButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loader_view;
      View loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      // The loader binding is created before remove_button and toolbar are checked. If either of
      // those is missing, this object is dropped when the exception is thrown.
      LoaderViewBinding binding_loaderView = LoaderViewBinding.bind(loaderView);

      id = R.id.remove_button;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CloseToolbarBinding binding_toolbar = CloseToolbarBinding.bind(toolbar);

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // every lookup has succeeded.
      return new RoomSettingsFragmentBinding((ConstraintLayout) rootView, cancelButton, createButton,
          list, binding_loaderView, removeButton, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
