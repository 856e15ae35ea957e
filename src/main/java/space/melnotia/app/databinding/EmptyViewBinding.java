/*
 * Gives typed access to a layout with a description text and a refresh button under a LinearLayout
 * root. The inflate overloads create it and pass the top view to bind. bind looks up both children
 * in order and throws naming the first missing one.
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

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView descriptionText;

  @NonNull
  public final MaterialButton refreshButton;

  private EmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView descriptionText, @NonNull MaterialButton refreshButton) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the view is returned detached and without layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view as the LinearLayout root rather than parent, which bind relies
    // on for its cast.
    View root = inflater.inflate(R.layout.empty_view, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.description_text;
      MaterialTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's LinearLayout.
      return new EmptyViewBinding((LinearLayout) rootView, descriptionText, refreshButton);
    }
    // If description_text is missing, refresh_button is never checked and id names
    // description_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
