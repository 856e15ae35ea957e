/*
 * Binds the counter badge layout, a FrameLayout root with a single counter text view, and lets
 * callers reach it either by inflating the layout or by binding an existing view.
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

public final class CounterBadgeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView counterText;

  private CounterBadgeViewBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView counterText) {
    this.rootView = rootView;
    this.counterText = counterText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CounterBadgeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CounterBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, so the value returned is the FrameLayout
    // root that bind expects, not parent.
    View root = inflater.inflate(R.layout.counter_badge_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CounterBadgeViewBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.counter_text;
      MaterialTextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a FrameLayout. A missing
      // counter_text instead leads to the NullPointerException below.
      return new CounterBadgeViewBinding((FrameLayout) rootView, counterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
