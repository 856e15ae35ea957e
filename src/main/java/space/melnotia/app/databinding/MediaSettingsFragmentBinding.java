/*
 * Binds the media settings screen layout: its buttons, a RecyclerView, toolbar views and two
 * included layouts that get their own bindings. inflate creates the views and hands them to bind,
 * which resolves ten IDs in a fixed order. The first ID it cannot find stops the search and is
 * named in a NullPointerException. The included loader_view and waiting_room_toolbar are wrapped
 * by LoaderViewBinding and RoomToolbarBinding, so callers reach their inner views through those
 * nested bindings rather than as plain Views.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class MediaSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView backButton;

  @NonNull
  public final MaterialButton backToRoomsButton;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final RecyclerView list;

  /**
   * Wraps the included loader view; its getRoot() returns the CircularProgressIndicator.
   */
  @NonNull
  public final LoaderViewBinding loaderView;

  @NonNull
  public final LinearLayout mediaSettingsToolbar;

  @NonNull
  public final MaterialTextView toolbarText;

  @NonNull
  public final FrameLayout toolbars;

  /**
   * Nested binding built by RoomToolbarBinding.bind from the waiting_room_toolbar view.
   */
  @NonNull
  public final RoomToolbarBinding waitingRoomToolbar;

  @NonNull
  public final LinearLayout waitingRoomView;

  private MediaSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView backButton, @NonNull MaterialButton backToRoomsButton,
      @NonNull MaterialButton continueButton, @NonNull RecyclerView list,
      @NonNull LoaderViewBinding loaderView, @NonNull LinearLayout mediaSettingsToolbar,
      @NonNull MaterialTextView toolbarText, @NonNull FrameLayout toolbars,
      @NonNull RoomToolbarBinding waitingRoomToolbar, @NonNull LinearLayout waitingRoomView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backToRoomsButton = backToRoomsButton;
    this.continueButton = continueButton;
    this.list = list;
    this.loaderView = loaderView;
    this.mediaSettingsToolbar = mediaSettingsToolbar;
    this.toolbarText = toolbarText;
    this.toolbars = toolbars;
    this.waitingRoomToolbar = waitingRoomToolbar;
    this.waitingRoomView = waitingRoomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only provides LayoutParams; attachToParent true then
    // calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.media_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaSettingsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump past the constructor to the shared error path
    // below, with id still holding the ID that was searched for last.
    missingId: {
      id = R.id.back_button;
      ShapeableImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.back_to_rooms_button;
      MaterialButton backToRoomsButton = ViewBindings.findChildViewById(rootView, id);
      if (backToRoomsButton == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loader_view;
      // Looked up as a plain View because LoaderViewBinding.bind does the typing: it casts the
      // view to CircularProgressIndicator, so an included view of another type throws
      // ClassCastException rather than this method's NullPointerException.
      View loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      LoaderViewBinding binding_loaderView = LoaderViewBinding.bind(loaderView);

      id = R.id.media_settings_toolbar;
      LinearLayout mediaSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mediaSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_text;
      MaterialTextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      id = R.id.toolbars;
      FrameLayout toolbars = ViewBindings.findChildViewById(rootView, id);
      if (toolbars == null) {
        break missingId;
      }

      id = R.id.waiting_room_toolbar;
      // The raw toolbar view is passed to RoomToolbarBinding.bind, which runs before
      // waiting_room_view is checked, so anything that call throws surfaces ahead of a missing
      // waiting_room_view.
      View waitingRoomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomToolbar == null) {
        break missingId;
      }
      RoomToolbarBinding binding_waitingRoomToolbar = RoomToolbarBinding.bind(waitingRoomToolbar);

      id = R.id.waiting_room_view;
      LinearLayout waitingRoomView = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with another root type throws
      // ClassCastException here.
      return new MediaSettingsFragmentBinding((ConstraintLayout) rootView, backButton,
          backToRoomsButton, continueButton, list, binding_loaderView, mediaSettingsToolbar,
          toolbarText, toolbars, binding_waitingRoomToolbar, waitingRoomView);
    }
    // Example: if back_button is present but back_to_rooms_button is not, id still holds
    // R.id.back_to_rooms_button, the message ends in id/back_to_rooms_button, and the later IDs
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
