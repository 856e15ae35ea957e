/*
 * Binds the sign_up_successfully_fragment layout, whose root is a LinearLayout, to typed fields
 * for its alert, continue button, scroll view and content layout. Both inflate overloads feed the
 * new root into bind, which finds four children by ID and wraps the alert in its own binding.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import space.melnotia.app.R;

public final class SignUpSuccessfullyFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuccessSignUpAlertBinding alertView;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * Named list but typed as a ScrollView, unlike the RecyclerView lists of the other screen
   * bindings here.
   */
  @NonNull
  public final ScrollView list;

  @NonNull
  public final LinearLayout listContent;

  private SignUpSuccessfullyFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull SuccessSignUpAlertBinding alertView, @NonNull MaterialButton continueButton,
      @NonNull ScrollView list, @NonNull LinearLayout listContent) {
    this.rootView = rootView;
    this.alertView = alertView;
    this.continueButton = continueButton;
    this.list = list;
    this.listContent = listContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpSuccessfullyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpSuccessfullyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the root itself; a non-null parent still supplies
    // that root's layout parameters, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.sign_up_successfully_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpSuccessfullyFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each lookup first stores its ID, so a break leaves id naming the first absent view, checked
    // from alert_view through list_content.
    missingId: {
      id = R.id.alert_view;
      View alertView = ViewBindings.findChildViewById(rootView, id);
      if (alertView == null) {
        break missingId;
      }
      SuccessSignUpAlertBinding binding_alertView = SuccessSignUpAlertBinding.bind(alertView);

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.list;
      ScrollView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_content;
      LinearLayout listContent = ViewBindings.findChildViewById(rootView, id);
      if (listContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new SignUpSuccessfullyFragmentBinding((LinearLayout) rootView, binding_alertView,
          continueButton, list, listContent);
    }
    // Turns the ID into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
