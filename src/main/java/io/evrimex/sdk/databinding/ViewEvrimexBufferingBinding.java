/*
 * Wraps the buffering layout, a FrameLayout root holding one ProgressBar, in a typed holder.
 * inflate builds the views and hands the root to bind. bind finds the progress bar under the root
 * and fails with a NullPointerException naming the resource ID if it is absent. Instances are
 * created only through bind, so both fields are always set.
 */
package io.evrimex.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.evrimex.sdk.R;

public final class ViewEvrimexBufferingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar evrimexBuffering;

  private ViewEvrimexBufferingBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar evrimexBuffering) {
    this.rootView = rootView;
    this.evrimexBuffering = evrimexBuffering;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvrimexBufferingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEvrimexBufferingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters without
    // adding the view. The add happens in the next step, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_evrimex_buffering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEvrimexBufferingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.evrimex_buffering;
      ProgressBar evrimexBuffering = ViewBindings.findChildViewById(rootView, id);
      if (evrimexBuffering == null) {
        break missingId;
      }

      return new ViewEvrimexBufferingBinding((FrameLayout) rootView, evrimexBuffering);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
