/*
 * Gives typed access to the confirm button and remaining-time text inside the
 * activity_confirmation_fragment layout. Both inflate overloads create the view tree and pass it
 * to bind, which can also be called directly on a tree built elsewhere. bind either fills every
 * field or throws, so a constructed binding never holds a missing view.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

/**
 * Holds the confirm button and the remaining time text of activity_confirmation_fragment. Both\n * are required.
 */
public final class ActivityConfirmationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final MaterialTextView remainingTimeText;

  private ActivityConfirmationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton confirmButton,
      @NonNull MaterialTextView remainingTimeText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.remainingTimeText = remainingTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with false, so root stays the layout's own root
    // rather than parent. parent must be non-null whenever attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_confirmation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out past the constructor; id then still holds the id that was not
    // found, which the exception message names.
    missingId: {
      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.remaining_time_text;
      MaterialTextView remainingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (remainingTimeText == null) {
        break missingId;
      }

      return new ActivityConfirmationFragmentBinding((LinearLayout) rootView,
          confirmButton, remainingTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
