/*
 * Binds the feedback rating layout: a ConstraintLayout root holding title and description text,
 * five star cards, a send button, two text actions and a divider. inflate builds the view tree and
 * hands its root to bind. bind resolves each of the eleven children by id and returns an immutable
 * holder, or throws naming the first id it could not find. Lookups run in alphabetical field
 * order, not star order, so a layout missing several stars reports fifth_star_view before
 * first_star_view.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class FeedbackRatingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView backToMeetingButton;

  @NonNull
  public final MaterialTextView closeButton;

  @NonNull
  public final MaterialTextView descriptionText;

  @NonNull
  public final View divider;

  /**
   * The five star cards are separate fields and nothing here groups them, so code that treats them
   * as a sequence has to list them in first-to-fifth order itself.
   */
  @NonNull
  public final MaterialCardView fifthStarView;

  @NonNull
  public final MaterialCardView firstStarView;

  @NonNull
  public final MaterialCardView fourthStarView;

  @NonNull
  public final MaterialCardView secondStarView;

  @NonNull
  public final MaterialButton sendRatingButton;

  @NonNull
  public final MaterialCardView thirdStarView;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every field in it
   * has been found non-null.
   */
  private FeedbackRatingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView backToMeetingButton, @NonNull MaterialTextView closeButton,
      @NonNull MaterialTextView descriptionText, @NonNull View divider,
      @NonNull MaterialCardView fifthStarView, @NonNull MaterialCardView firstStarView,
      @NonNull MaterialCardView fourthStarView, @NonNull MaterialCardView secondStarView,
      @NonNull MaterialButton sendRatingButton, @NonNull MaterialCardView thirdStarView,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.backToMeetingButton = backToMeetingButton;
    this.closeButton = closeButton;
    this.descriptionText = descriptionText;
    this.divider = divider;
    this.fifthStarView = fifthStarView;
    this.firstStarView = firstStarView;
    this.fourthStarView = fourthStarView;
    this.secondStarView = secondStarView;
    this.sendRatingButton = sendRatingButton;
    this.thirdStarView = thirdStarView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static FeedbackRatingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; parent only supplies layout params. When attachToParent is true the
   * root is added explicitly afterwards, which needs a non-null parent.
   */
  @NonNull
  public static FeedbackRatingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_rating_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast happens only after all eleven lookups succeed.
   */
  @NonNull
  public static FeedbackRatingFragmentBinding bind(@NonNull View rootView) {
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

      id = R.id.description_text;
      MaterialTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fifth_star_view;
      MaterialCardView fifthStarView = ViewBindings.findChildViewById(rootView, id);
      if (fifthStarView == null) {
        break missingId;
      }

      id = R.id.first_star_view;
      MaterialCardView firstStarView = ViewBindings.findChildViewById(rootView, id);
      if (firstStarView == null) {
        break missingId;
      }

      id = R.id.fourth_star_view;
      MaterialCardView fourthStarView = ViewBindings.findChildViewById(rootView, id);
      if (fourthStarView == null) {
        break missingId;
      }

      id = R.id.second_star_view;
      MaterialCardView secondStarView = ViewBindings.findChildViewById(rootView, id);
      if (secondStarView == null) {
        break missingId;
      }

      id = R.id.send_rating_button;
      MaterialButton sendRatingButton = ViewBindings.findChildViewById(rootView, id);
      if (sendRatingButton == null) {
        break missingId;
      }

      id = R.id.third_star_view;
      MaterialCardView thirdStarView = ViewBindings.findChildViewById(rootView, id);
      if (thirdStarView == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. Several arguments share a
      // type, so swapping two of them (say the first and fifth star) would still compile.
      return new FeedbackRatingFragmentBinding((ConstraintLayout) rootView, backToMeetingButton,
          closeButton, descriptionText, divider, fifthStarView, firstStarView, fourthStarView,
          secondStarView, sendRatingButton, thirdStarView, titleText);
    }
    // The name comes from the value left in id. Example: if only third_star_view is missing, the
    // nine lookups before it pass and the message names third_star_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
