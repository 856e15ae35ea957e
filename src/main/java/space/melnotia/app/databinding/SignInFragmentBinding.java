/*
 * Ties the sign-in screen layout to typed final fields for its list, sign-in and sign-up controls,
 * loader, help view and toolbar. Both inflate overloads build the tree and pass its root to bind,
 * which looks up each required child by ID and builds the instance; bind also accepts a tree
 * inflated elsewhere. Nested layouts are reached through their own binding objects.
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

public final class SignInFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoaderViewBinding loaderView;

  @NonNull
  public final NeedHelpViewBinding needHelpView;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final MaterialTextView signUpButton;

  @NonNull
  public final DefaultToolbarBinding welcomeToolbar;

  private SignInFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull LoaderViewBinding loaderView, @NonNull NeedHelpViewBinding needHelpView,
      @NonNull MaterialButton signInButton, @NonNull MaterialTextView signUpButton,
      @NonNull DefaultToolbarBinding welcomeToolbar) {
    this.rootView = rootView;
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
  public static SignInFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater returns the parent rather
    // than the new root; a given parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.sign_in_fragment, parent, false);
    // Attaching requires a non-null parent, otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first missing view in
    // check order: with both list and sign_in_button absent, the error names list.
    missingId: {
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
      // Wrapped in its own binding so the nested layout's children are reached through it.
      LoaderViewBinding binding_loaderView = LoaderViewBinding.bind(loaderView);

      id = R.id.need_help_view;
      View needHelpView = ViewBindings.findChildViewById(rootView, id);
      if (needHelpView == null) {
        break missingId;
      }
      NeedHelpViewBinding binding_needHelpView = NeedHelpViewBinding.bind(needHelpView);

      id = R.id.sign_in_button;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      MaterialTextView signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.welcome_toolbar;
      View welcomeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (welcomeToolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_welcomeToolbar = DefaultToolbarBinding.bind(welcomeToolbar);

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new SignInFragmentBinding((ConstraintLayout) rootView, list, binding_loaderView,
          binding_needHelpView, signInButton, signUpButton, binding_welcomeToolbar);
    }
    // Converts the numeric ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
