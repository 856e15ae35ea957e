/*
 * Exposes the sign-up screen's agreements text, list, loader, help view, sign-in and sign-up
 * controls and toolbar as typed final fields. Inflation goes through the two inflate overloads,
 * which hand the root to bind; bind checks seven children in a fixed order and either builds the
 * instance or throws naming the first one absent. Callers hold the instance and read its fields;
 * nothing in it changes after construction.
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

public final class SignUpFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView agreementsText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoaderViewBinding loaderView;

  @NonNull
  public final NeedHelpViewBinding needHelpView;

  /**
   * Typed as a text view, not a button; in this layout the sign-up control is the MaterialButton,
   * the reverse of the pair in the sign-in binding.
   */
  @NonNull
  public final MaterialTextView signInButton;

  @NonNull
  public final MaterialButton signUpButton;

  @NonNull
  public final DefaultToolbarBinding welcomeToolbar;

  private SignUpFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView agreementsText, @NonNull RecyclerView list,
      @NonNull LoaderViewBinding loaderView, @NonNull NeedHelpViewBinding needHelpView,
      @NonNull MaterialTextView signInButton, @NonNull MaterialButton signUpButton,
      @NonNull DefaultToolbarBinding welcomeToolbar) {
    this.rootView = rootView;
    this.agreementsText = agreementsText;
    this.list = list;
    this.loaderView = loaderView;
    this.needHelpView = needHelpView;
    this.signInButton = signInButton;
    this.signUpButton = signUpButton;
    this.welcomeToolbar = welcomeToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so the inflater returns the new root itself rather than
    // the parent; the parent, when present, only provides layout parameters.
    View root = inflater.inflate(R.layout.sign_up_fragment, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is assigned before each lookup so that breaking out leaves it naming the missing view;
    // checks run from agreements_text first to welcome_toolbar last.
    missingId: {
      id = R.id.agreements_text;
      MaterialTextView agreementsText = ViewBindings.findChildViewById(rootView, id);
      if (agreementsText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loader_view;
      View loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      LoaderViewBinding binding_loaderView = LoaderViewBinding.bind(loaderView);

      id = R.id.need_help_view;
      View needHelpView = ViewBindings.findChildViewById(rootView, id);
      if (needHelpView == null) {
        break missingId;
      }
      NeedHelpViewBinding binding_needHelpView = NeedHelpViewBinding.bind(needHelpView);

      id = R.id.sign_in_button;
      MaterialTextView signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      MaterialButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.welcome_toolbar;
      View welcomeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (welcomeToolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_welcomeToolbar = DefaultToolbarBinding.bind(welcomeToolbar);

      // All seven lookups have passed here; the cast to ConstraintLayout throws ClassCastException
      // for any other root type.
      return new SignUpFragmentBinding((ConstraintLayout) rootView, agreementsText, list,
          binding_loaderView, binding_needHelpView, signInButton, signUpButton,
          binding_welcomeToolbar);
    }
    // Looks up the resource name of the failed ID, for example naming sign_in_button when only
    // that view is absent, to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
