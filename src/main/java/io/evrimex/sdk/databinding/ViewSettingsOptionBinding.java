/*
 * Binds one settings option row to typed fields: a ConstraintLayout root with an ImageView
 * (selectedIv) and a TextView (titleTv). inflate builds a row and bind checks selected_iv, then
 * title_tv. bind throws a NullPointerException with the resource name of the first one missing.
 */
package io.evrimex.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.evrimex.sdk.R;

public final class ViewSettingsOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView selectedIv;

  @NonNull
  public final TextView titleTv;

  private ViewSettingsOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selectedIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.selectedIv = selectedIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row root's layout_width and layout_height are ignored. Callers adding
    // rows to a container can pass it through the three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_settings_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selected_iv;
      ImageView selectedIv = ViewBindings.findChildViewById(rootView, id);
      if (selectedIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // title_tv is also used by the parameter row. The IDs do not clash because each bind
      // searches only beneath its own root.
      return new ViewSettingsOptionBinding((ConstraintLayout) rootView, selectedIv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
