/*
 * Gives typed access to the delete-account layout: a password input with negative and positive
 * actions. Both inflate overloads produce the layout and pass its top view to bind. bind finds the
 * three children in order and throws naming the first absent one. The result exposes each child as
 * a final field alongside the LinearLayout root.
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

import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;
import space.melnotia.app.ui.views.TextInputView;

public final class DeleteAccountViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The negative and positive actions are both typed as MaterialTextView rather than a button
   * class.
   */
  @NonNull
  public final MaterialTextView negativeButton;

  @NonNull
  public final TextInputView passwordEdit;

  @NonNull
  public final MaterialTextView positiveButton;

  private DeleteAccountViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView negativeButton, @NonNull TextInputView passwordEdit,
      @NonNull MaterialTextView positiveButton) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.passwordEdit = passwordEdit;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; false makes inflate return the inflated root rather
    // than parent, so bind sees the LinearLayout it casts to.
    View root = inflater.inflate(R.layout.delete_account_view, parent, false);
    // Requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.negative_button;
      MaterialTextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.password_edit;
      TextInputView passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.positive_button;
      MaterialTextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The cast holds only when rootView is this layout's LinearLayout top view.
      return new DeleteAccountViewBinding((LinearLayout) rootView, negativeButton, passwordEdit,
          positiveButton);
    }
    // If password_edit is missing, id is R.id.password_edit when the block exits, and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
