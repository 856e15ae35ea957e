/*
 * Holds direct references to the feedback form layout's ConstraintLayout root and its five
 * required children, so callers avoid repeated lookups. Both inflate overloads end in bind. bind
 * resolves each child by id in a fixed order and either builds the holder or throws a
 * NullPointerException that names the first id it could not find. Fields are final, and getRoot
 * returns the root given to bind.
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
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class FeedbackFormFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView backToMeetingButton;

  @NonNull
  public final MaterialTextView closeButton;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MaterialButton sendRatingButton;

  /**
   * The constructor is private, so bind is the only way to get an instance, and an instance exists
   * only after every lookup returned non-null.
   */
  private FeedbackFormFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView backToMeetingButton, @NonNull MaterialTextView closeButton,
      @NonNull View divider, @NonNull RecyclerView list,
      @NonNull MaterialButton sendRatingButton) {
    this.rootView = rootView;
    this.backToMeetingButton = backToMeetingButton;
    this.closeButton = closeButton;
    this.divider = divider;
    this.list = list;
    this.sendRatingButton = sendRatingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static FeedbackFormFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is passed, the inflater uses it only to compute the root's layout params,
   * because attachToRoot is always false here. When attachToParent is true the root is added
   * afterwards, which needs a non-null parent.
   */
  @NonNull
  public static FeedbackFormFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_form_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the root is already
    // in parent.
    return bind(root);
  }

  /**
   * Casts rootView to ConstraintLayout only after all five lookups pass, so a root of another type
   * fails with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public static FeedbackFormFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; the error then reports its id.
    int id;
    missingId: {
      id = R.id.back_to_meeting_button;
      MaterialTextView backToMeetingButton = ViewBindings.findChildViewById(rootView, id);
      if (backToMeetingButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      MaterialTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.send_rating_button;
      MaterialButton sendRatingButton = ViewBindings.findChildViewById(rootView, id);
      if (sendRatingButton == null) {
        break missingId;
      }

      return new FeedbackFormFragmentBinding((ConstraintLayout) rootView, backToMeetingButton,
          closeButton, divider, list, sendRatingButton);
    }
    // Example: if close_button is absent, id still holds R.id.close_button when the break fires,
    // so the message names that resource and not back_to_meeting_button, which was found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
