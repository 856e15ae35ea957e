/*
 * Binds the user info input screen layout: a scroll view and container, a continue button, a
 * title, a username field of the app's own TextInputView type, and a nested loader layout. The
 * inflate overloads inflate the layout and then defer to bind, which checks the views in field
 * order. bind either returns a fully populated binding or throws a NullPointerException naming the
 * first missing ID. The root is a FrameLayout wrapping these views.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;
import space.melnotia.app.ui.views.TextInputView;

public final class UserInfoInputFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final ScrollView contentView;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * A nested binding, because the loader is an included layout with children of its own.
   */
  @NonNull
  public final LoaderViewBinding loaderView;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Typed as the app's TextInputView, so the view with this ID in the layout must be that class or
   * a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final TextInputView usernameEdit;

  /**
   * Private, so every instance passes through bind's lookups first.
   */
  private UserInfoInputFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout containerView, @NonNull ScrollView contentView,
      @NonNull MaterialButton continueButton, @NonNull LoaderViewBinding loaderView,
      @NonNull MaterialTextView titleText, @NonNull TextInputView usernameEdit) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.contentView = contentView;
    this.continueButton = continueButton;
    this.loaderView = loaderView;
    this.titleText = titleText;
    this.usernameEdit = usernameEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoInputFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoInputFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout parameters; attaching happens in the next step,
    // and a null parent with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.user_info_input_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoInputFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and the first null breaks out. If both continue_button and
    // title_text are absent, the message names continue_button.
    missingId: {
      id = R.id.container_view;
      LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.content_view;
      ScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.loader_view;
      // Found as a plain View because only its ID is checked here; LoaderViewBinding.bind then
      // resolves the included layout's children and may throw on its own.
      View loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      LoaderViewBinding binding_loaderView = LoaderViewBinding.bind(loaderView);

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.username_edit;
      TextInputView usernameEdit = ViewBindings.findChildViewById(rootView, id);
      if (usernameEdit == null) {
        break missingId;
      }

      // Casting to FrameLayout fails with ClassCastException if the layout's root element is some
      // other type.
      return new UserInfoInputFragmentBinding((FrameLayout) rootView, containerView, contentView,
          continueButton, binding_loaderView, titleText, usernameEdit);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
