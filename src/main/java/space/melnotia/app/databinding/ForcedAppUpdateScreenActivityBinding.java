/*
 * Binds the forced update screen, a LinearLayout root with one install button. inflate creates the
 * views and passes the root to bind. bind looks the button up by id and returns a holder, or
 * throws a NullPointerException naming that id if the button is absent.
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

import space.melnotia.app.R;

public final class ForcedAppUpdateScreenActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton installUpdateButton;

  private ForcedAppUpdateScreenActivityBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton installUpdateButton) {
    this.rootView = rootView;
    this.installUpdateButton = installUpdateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static ForcedAppUpdateScreenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only supplies layout params during inflation. Attaching happens afterwards, and only
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ForcedAppUpdateScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.forced_app_update_screen_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast after the lookup fails with ClassCastException.
   */
  @NonNull
  public static ForcedAppUpdateScreenActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; the error then reports its id.
    int id;
    missingId: {
      id = R.id.install_update_button;
      MaterialButton installUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (installUpdateButton == null) {
        break missingId;
      }

      return new ForcedAppUpdateScreenActivityBinding((LinearLayout) rootView, installUpdateButton);
    }
    // With a single lookup, the only id that can reach this point is install_update_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
