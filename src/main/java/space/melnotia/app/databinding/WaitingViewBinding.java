/*
 * Binds a layout whose root is itself a linear progress indicator, with no child lookups, so the
 * binding only wraps and returns that root.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import space.melnotia.app.R;

public final class WaitingViewBinding implements ViewBinding {
  @NonNull
  private final LinearProgressIndicator rootView;

  private WaitingViewBinding(@NonNull LinearProgressIndicator rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearProgressIndicator getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true a non-null parent is required, since addView is called on it.
    View root = inflater.inflate(R.layout.waiting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingViewBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly even though the parameter is annotated non-null, giving a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    return new WaitingViewBinding((LinearProgressIndicator) rootView);
  }
}
