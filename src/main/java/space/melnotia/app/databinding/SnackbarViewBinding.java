/*
 * Binds the snackbar_view layout, rooted at a MaterialCardView, to typed fields for its action
 * text, progress indicator and message text. inflate builds the tree and hands the root to bind,
 * which finds the three children by ID and throws naming the first absent one.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class SnackbarViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView actionButton;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final MaterialTextView text;

  private SnackbarViewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView actionButton,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.progressIndicator = progressIndicator;
    this.text = text;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, since with true it returns the parent rather than the card
    // root; attaching with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.snackbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each lookup sets id first, so with both progress_indicator and text absent the error names
    // progress_indicator, the earlier check.
    missingId: {
      id = R.id.action_button;
      MaterialTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached with all three views found; the cast throws ClassCastException unless the root is
      // a MaterialCardView.
      return new SnackbarViewBinding((MaterialCardView) rootView, actionButton, progressIndicator,
          text);
    }
    // Uses the resource name so the message names the missing view rather than its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
