/*
 * Holds references to the close toolbar layout: a ConstraintLayout root with a barrier, a close
 * icon, a plain divider view and a title text. Instances come from bind, either called directly or
 * reached through inflate. bind returns only once all four children have been found by ID, and
 * otherwise throws naming the first one that is missing. The barrier and the divider carry no
 * content but are still required, so removing either from the layout breaks binding.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class CloseToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ShapeableImageView closeIcon;

  /**
   * The divider is typed as plain View, so a view of any class with the divider ID satisfies the
   * lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView titleText;

  private CloseToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ShapeableImageView closeIcon, @NonNull View divider,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.closeIcon = closeIcon;
    this.divider = divider;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, so parent only supplies layout parameters. A true flag
    // combined with a null parent fails at addView.
    View root = inflater.inflate(R.layout.close_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseToolbarBinding bind(@NonNull View rootView) {
    // The first missing required child view breaks out and is reported by its ID.
    int id;
    missingId: {
      // The lookup order barrier, close_icon, divider, title_text decides which ID the exception
      // names when several are missing.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ShapeableImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CloseToolbarBinding((ConstraintLayout) rootView, barrier, closeIcon, divider,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
