/*
 * Binds the call_restriction_timer_view layout: a FrameLayout root, an inner FrameLayout container
 * and a Material text view for the message. inflate creates the layout, and bind resolves both
 * children by ID. bind returns the binding only when both are present; otherwise it throws
 * NullPointerException with the resource name of the first ID not found.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

/**
 * Holds the timer container and its message text of call_restriction_timer_view. Both are
 * required.
 */
public final class CallRestrictionTimerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout callRestrictionTimerContainerView;

  @NonNull
  public final MaterialTextView messageText;

  private CallRestrictionTimerViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout callRestrictionTimerContainerView,
      @NonNull MaterialTextView messageText) {
    this.rootView = rootView;
    this.callRestrictionTimerContainerView = callRestrictionTimerContainerView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallRestrictionTimerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallRestrictionTimerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. With attachToParent true the view is added to
    // parent afterwards, so parent must then be given.
    View root = inflater.inflate(R.layout.call_restriction_timer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallRestrictionTimerViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and reaches the error path, with id still
    // holding the ID that failed.
    missingId: {
      id = R.id.call_restriction_timer_container_view;
      FrameLayout callRestrictionTimerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (callRestrictionTimerContainerView == null) {
        break missingId;
      }

      id = R.id.message_text;
      MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's top element must be one.
      return new CallRestrictionTimerViewBinding((FrameLayout) rootView,
          callRestrictionTimerContainerView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
