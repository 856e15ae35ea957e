/*
 * Gives typed access to the create-space screen: a bottom sheet, a confirm button, a space name
 * input, a title text and an included waiting view. Either inflate overload builds the layout and
 * hands its top view to bind. bind checks the five children in a fixed order, wraps the waiting
 * view in its own binding and throws on the first child that is absent.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;
import space.melnotia.app.ui.views.TextInputView;

public final class CreateSpaceFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final TextInputView spaceNameInput;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * A binding over the included waiting layout rather than the view itself; it is built inside
   * bind.
   */
  @NonNull
  public final WaitingViewBinding waitingView;

  private CreateSpaceFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull MaterialButton confirmButton,
      @NonNull TextInputView spaceNameInput, @NonNull MaterialTextView titleText,
      @NonNull WaitingViewBinding waitingView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.confirmButton = confirmButton;
    this.spaceNameInput = spaceNameInput;
    this.titleText = titleText;
    this.waitingView = waitingView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateSpaceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form inflates with no parent and no attaching, so the returned view is detached
    // and has no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateSpaceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's own top view even when a parent is given, so
    // bind gets the CoordinatorLayout.
    View root = inflater.inflate(R.layout.create_space_fragment, parent, false);
    // Attaching after inflation leaves the returned root unchanged, and parent must be non-null
    // when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateSpaceFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.space_name_input;
      TextInputView spaceNameInput = ViewBindings.findChildViewById(rootView, id);
      if (spaceNameInput == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.waiting_view;
      View waitingView = ViewBindings.findChildViewById(rootView, id);
      if (waitingView == null) {
        break missingId;
      }
      // Reached only once every lookup above has succeeded, so waitingView is non-null here.
      WaitingViewBinding binding_waitingView = WaitingViewBinding.bind(waitingView);

      // The cast needs rootView to be a CoordinatorLayout, which holds when it is this layout's
      // top view.
      return new CreateSpaceFragmentBinding((CoordinatorLayout) rootView, bottomSheet,
          confirmButton, spaceNameInput, titleText, binding_waitingView);
    }
    // If only title_text is missing, the first three lookups pass, id is R.id.title_text and that
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
