/*
 * Gives the sign_up_target_fragment layout typed final fields for its continue button, list,
 * loader, help view and toolbar. inflate creates the tree and passes its root to bind; bind
 * resolves each child by ID in a fixed order, wraps the loader, help view and toolbar in their own
 * bindings, and throws on the first child it cannot find.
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

import space.melnotia.app.R;

public final class SignUpTargetFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoaderViewBinding loaderView;

  @NonNull
  public final NeedHelpViewBinding needHelpView;

  @NonNull
  public final DefaultToolbarBinding welcomeToolbar;

  private SignUpTargetFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull RecyclerView list,
      @NonNull LoaderViewBinding loaderView, @NonNull NeedHelpViewBinding needHelpView,
      @NonNull DefaultToolbarBinding welcomeToolbar) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.list = list;
    this.loaderView = loaderView;
    this.needHelpView = needHelpView;
    this.welcomeToolbar = welcomeToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpTargetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpTargetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed unconditionally because with true the inflater returns the parent, not the
    // root bind expects; attaching happens just below instead.
    View root = inflater.inflate(R.layout.sign_up_target_fragment, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpTargetFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The break carries the current id out of the block; if loader_view is the only absent child,
    // id holds its ID when the error is built.
    missingId: {
      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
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

      id = R.id.welcome_toolbar;
      View welcomeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (welcomeToolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_welcomeToolbar = DefaultToolbarBinding.bind(welcomeToolbar);

      // Reached only after all five lookups succeed; casting a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new SignUpTargetFragmentBinding((ConstraintLayout) rootView, continueButton, list,
          binding_loaderView, binding_needHelpView, binding_welcomeToolbar);
    }
    // Resource name of the missing ID, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
