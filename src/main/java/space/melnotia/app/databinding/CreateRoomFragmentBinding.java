/*
 * Gives typed access to the create-room layout's continue button, list and included close toolbar.
 * The inflate overloads create the layout and pass its top view to bind. bind looks up each
 * required child once, wraps the toolbar in its own binding and throws naming the first child it
 * cannot find.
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

public final class CreateRoomFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final RecyclerView list;

  /**
   * Kept as a binding rather than a raw view, so the toolbar's inner views are reached through it.
   */
  @NonNull
  public final CloseToolbarBinding toolbar;

  private CreateRoomFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull RecyclerView list,
      @NonNull CloseToolbarBinding toolbar) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateRoomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateRoomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout params from it, while false makes inflate
    // return the layout's own top view rather than parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.create_room_fragment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateRoomFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CloseToolbarBinding binding_toolbar = CloseToolbarBinding.bind(toolbar);

      return new CreateRoomFragmentBinding((ConstraintLayout) rootView, continueButton, list,
          binding_toolbar);
    }
    // id still holds the lookup that failed: with continue_button found but list absent, id is
    // R.id.list and the message names list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
