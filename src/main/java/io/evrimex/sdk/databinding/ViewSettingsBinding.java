/*
 * Binds the settings menu layout: a FrameLayout root, exposed both through getRoot and as
 * settingsMenuFl, holding the options list, the parameter list and the parameter-options panel
 * with its title. inflate builds the layout. bind looks up four IDs in order and fails with a
 * NullPointerException naming the first one absent.
 */
package io.evrimex.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.evrimex.sdk.R;

public final class ViewSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout optionsLl;

  @NonNull
  public final LinearLayout parameterOptionsLl;

  @NonNull
  public final TextView parameterOptionsTitleTv;

  @NonNull
  public final LinearLayout parametersLl;

  /**
   * Same object as rootView; bind takes it from the root rather than searching for it.
   */
  @NonNull
  public final FrameLayout settingsMenuFl;

  private ViewSettingsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout optionsLl,
      @NonNull LinearLayout parameterOptionsLl, @NonNull TextView parameterOptionsTitleTv,
      @NonNull LinearLayout parametersLl, @NonNull FrameLayout settingsMenuFl) {
    this.rootView = rootView;
    this.optionsLl = optionsLl;
    this.parameterOptionsLl = parameterOptionsLl;
    this.parameterOptionsTitleTv = parameterOptionsTitleTv;
    this.parametersLl = parametersLl;
    this.settingsMenuFl = settingsMenuFl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at inflation. With attachToParent true it must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.view_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.options_ll;
      LinearLayout optionsLl = ViewBindings.findChildViewById(rootView, id);
      if (optionsLl == null) {
        break missingId;
      }

      id = R.id.parameter_options_ll;
      LinearLayout parameterOptionsLl = ViewBindings.findChildViewById(rootView, id);
      if (parameterOptionsLl == null) {
        break missingId;
      }

      id = R.id.parameter_options_title_tv;
      TextView parameterOptionsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (parameterOptionsTitleTv == null) {
        break missingId;
      }

      id = R.id.parameters_ll;
      LinearLayout parametersLl = ViewBindings.findChildViewById(rootView, id);
      if (parametersLl == null) {
        break missingId;
      }

      // findChildViewById only searches below the root, so the view for the root's own ID is taken
      // by casting the root. A non-FrameLayout root fails here with ClassCastException.
      FrameLayout settingsMenuFl = (FrameLayout) rootView;

      return new ViewSettingsBinding((FrameLayout) rootView, optionsLl, parameterOptionsLl,
          parameterOptionsTitleTv, parametersLl, settingsMenuFl);
    }
    // id still holds the last ID assigned, which is the one whose lookup returned null. For
    // example, if parameters_ll is missing, the message names parameters_ll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
