/*
 * Gives typed access to the webinar role choice screen: a LinearLayout root holding two
 * MaterialButtons, one to start the webinar and one to stay admin. inflate builds the view tree
 * from the layout and passes it to bind. bind looks up both buttons and returns an instance whose
 * fields stay fixed for its lifetime. This type only locates the buttons and attaches no listeners
 * or state to them.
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

public final class ChooseWebinarRoleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton startWebinarButton;

  @NonNull
  public final MaterialButton stayAdminButton;

  private ChooseWebinarRoleFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton startWebinarButton, @NonNull MaterialButton stayAdminButton) {
    this.rootView = rootView;
    this.startWebinarButton = startWebinarButton;
    this.stayAdminButton = stayAdminButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseWebinarRoleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseWebinarRoleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root even when attachToParent is true, because attachment is
    // done by addView and not by the inflater.
    View root = inflater.inflate(R.layout.choose_webinar_role_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseWebinarRoleFragmentBinding bind(@NonNull View rootView) {
    // The first missing required child view breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.start_webinar_button;
      MaterialButton startWebinarButton = ViewBindings.findChildViewById(rootView, id);
      if (startWebinarButton == null) {
        break missingId;
      }

      id = R.id.stay_admin_button;
      MaterialButton stayAdminButton = ViewBindings.findChildViewById(rootView, id);
      if (stayAdminButton == null) {
        break missingId;
      }

      return new ChooseWebinarRoleFragmentBinding((LinearLayout) rootView, startWebinarButton,
          stayAdminButton);
    }
    // id still holds the ID that failed, so getResourceName turns it into the full
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
