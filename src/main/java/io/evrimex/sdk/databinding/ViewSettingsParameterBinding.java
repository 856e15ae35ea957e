/*
 * Binds one settings parameter row: a ConstraintLayout root holding an icon, a title, the current
 * value text and a forward image. bind checks current_value_tv, forward_iv, icon_iv and title_tv
 * in that order. It also exposes the root a second time as optionSpeedCl.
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

public final class ViewSettingsParameterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentValueTv;

  @NonNull
  public final ImageView forwardIv;

  @NonNull
  public final ImageView iconIv;

  /**
   * Same object as rootView and getRoot(), so a property set through either affects the same view.
   */
  @NonNull
  public final ConstraintLayout optionSpeedCl;

  @NonNull
  public final TextView titleTv;

  private ViewSettingsParameterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentValueTv, @NonNull ImageView forwardIv, @NonNull ImageView iconIv,
      @NonNull ConstraintLayout optionSpeedCl, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.currentValueTv = currentValueTv;
    this.forwardIv = forwardIv;
    this.iconIv = iconIv;
    this.optionSpeedCl = optionSpeedCl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row its layout parameters from parent,
    // while the add is left to addView below.
    View root = inflater.inflate(R.layout.view_settings_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsParameterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.current_value_tv;
      TextView currentValueTv = ViewBindings.findChildViewById(rootView, id);
      if (currentValueTv == null) {
        break missingId;
      }

      id = R.id.forward_iv;
      ImageView forwardIv = ViewBindings.findChildViewById(rootView, id);
      if (forwardIv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      // Taken by casting the root, since the child search never matches the root itself. This step
      // assigns no id, so a ClassCastException here is not turned into the missing-ID message.
      ConstraintLayout optionSpeedCl = (ConstraintLayout) rootView;

      // Looked up after the cast. A missing title still reports title_tv, because id is set again
      // before this search.
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewSettingsParameterBinding((ConstraintLayout) rootView, currentValueTv,
          forwardIv, iconIv, optionSpeedCl, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
