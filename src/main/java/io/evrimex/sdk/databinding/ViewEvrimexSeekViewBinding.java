/*
 * Binds the seek layout, a LinearLayout root with two CircleAnimationView children, to typed
 * fields. inflate creates the layout and bind resolves cav_left then cav_right. If either is
 * missing, bind throws a NullPointerException with the resource name of whichever is missing
 * first.
 */
package io.evrimex.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.evrimex.sdk.R;
import io.evrimex.sdk.view.CircleAnimationView;

public final class ViewEvrimexSeekViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleAnimationView cavLeft;

  @NonNull
  public final CircleAnimationView cavRight;

  private ViewEvrimexSeekViewBinding(@NonNull LinearLayout rootView,
      @NonNull CircleAnimationView cavLeft, @NonNull CircleAnimationView cavRight) {
    this.rootView = rootView;
    this.cavLeft = cavLeft;
    this.cavRight = cavRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvrimexSeekViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEvrimexSeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters here. Attaching is the
    // separate addView step and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_evrimex_seek_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEvrimexSeekViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cav_left;
      CircleAnimationView cavLeft = ViewBindings.findChildViewById(rootView, id);
      if (cavLeft == null) {
        break missingId;
      }

      id = R.id.cav_right;
      CircleAnimationView cavRight = ViewBindings.findChildViewById(rootView, id);
      if (cavRight == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException after both lookups have succeeded.
      return new ViewEvrimexSeekViewBinding((LinearLayout) rootView, cavLeft, cavRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
