/*
 * Collects the views of the password_recovery_fragment layout: two constraint barriers, cancel and
 * get-link buttons, and a RecyclerView list. It also holds three included sections (loader,
 * need-help, toolbar), each wrapped in its own nested binding. inflate builds the tree and passes
 * it to bind, which resolves the children in a fixed order. The first id not found ends the
 * lookup, and its resource name goes into a NullPointerException. Each nested binding is built
 * from its child as soon as that child is found, so nested binding work is interleaved with the
 * outer lookups.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import space.melnotia.app.R;

public final class PasswordRecoveryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers carry ids in this layout, so bind requires them present just like the visible views.
   */
  @NonNull
  public final Barrier bottomButtonsBarrier;

  @NonNull
  public final Barrier buttonsBarrier;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton getLinkButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoaderViewBinding loaderView;

  @NonNull
  public final NeedHelpViewBinding needHelpView;

  /**
   * Holds a nested binding, so the toolbar's own child views are reached through it, not through
   * fields here.
   */
  @NonNull
  public final DefaultToolbarBinding toolbar;

  private PasswordRecoveryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomButtonsBarrier, @NonNull Barrier buttonsBarrier,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton getLinkButton,
      @NonNull RecyclerView list, @NonNull LoaderViewBinding loaderView,
      @NonNull NeedHelpViewBinding needHelpView, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomButtonsBarrier = bottomButtonsBarrier;
    this.buttonsBarrier = buttonsBarrier;
    this.cancelButton = cancelButton;
    this.getLinkButton = getLinkButton;
    this.list = list;
    this.loaderView = loaderView;
    this.needHelpView = needHelpView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordRecoveryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordRecoveryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below when attachToParent is
    // true, and a null parent then throws.
    View root = inflater.inflate(R.layout.password_recovery_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordRecoveryFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.bottom_buttons_barrier;
      Barrier bottomButtonsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsBarrier == null) {
        break missingId;
      }

      id = R.id.buttons_barrier;
      Barrier buttonsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBarrier == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.get_link_button;
      MaterialButton getLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (getLinkButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The three included sections are found as plain Views and wrapped in order: loader, need
      // help, toolbar. For example, if loader_view is present but need_help_view is absent,
      // LoaderViewBinding.bind has already run, and the message names need_help_view.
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      // The root cast comes last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all lookups and nested binds succeed.
      return new PasswordRecoveryFragmentBinding((ConstraintLayout) rootView, bottomButtonsBarrier,
          buttonsBarrier, cancelButton, getLinkButton, list, binding_loaderView, binding_needHelpView,
          binding_toolbar);
    }
    // id holds whichever lookup failed last, since each assignment precedes its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
