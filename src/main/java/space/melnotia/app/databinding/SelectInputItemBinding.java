/*
 * Binds select_input_item: a LinearLayout root with a divider, an end icon, and two
 * MaterialTextViews for a name and a value. bind looks up divider_view, end_icon_image, name_text
 * and value_text in that order. It stops at the first null result with a NullPointerException
 * naming that ID, and builds the binding only when all four are found.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class SelectInputItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so no widget-specific API is exposed for the divider.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView endIconImage;

  @NonNull
  public final MaterialTextView nameText;

  @NonNull
  public final MaterialTextView valueText;

  private SelectInputItemBinding(@NonNull LinearLayout rootView, @NonNull View dividerView,
      @NonNull AppCompatImageView endIconImage, @NonNull MaterialTextView nameText,
      @NonNull MaterialTextView valueText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.endIconImage = endIconImage;
    this.nameText = nameText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectInputItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectInputItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_input_item, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectInputItemBinding bind(@NonNull View rootView) {
    // Only the first failure is reported. For example, with both end_icon_image and value_text
    // missing, the search stops at end_icon_image and value_text is never tried.
    int id;
    missingId: {
      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.end_icon_image;
      AppCompatImageView endIconImage = ViewBindings.findChildViewById(rootView, id);
      if (endIconImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      MaterialTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.value_text;
      MaterialTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all four children
      // were found.
      return new SelectInputItemBinding((LinearLayout) rootView, dividerView, endIconImage,
          nameText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
