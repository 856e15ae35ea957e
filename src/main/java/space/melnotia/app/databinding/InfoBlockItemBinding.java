/*
 * Binds an info block row: a LinearLayout root with an icon and a text view. inflate builds the
 * view tree and hands the root to bind. bind looks up the icon, then the text, by id, and returns
 * an immutable holder or throws a NullPointerException naming the first missing id.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class InfoBlockItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView infoIcon;

  @NonNull
  public final MaterialTextView infoText;

  private InfoBlockItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView infoIcon, @NonNull MaterialTextView infoText) {
    this.rootView = rootView;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static InfoBlockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only supplies layout params during inflation. When attachToParent is true the root is
   * added afterwards, which needs a non-null parent.
   */
  @NonNull
  public static InfoBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_block_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; the cast happens only after both lookups succeed.
   */
  @NonNull
  public static InfoBlockItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; the error then reports its id.
    int id;
    missingId: {
      id = R.id.info_icon;
      ShapeableImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_text;
      MaterialTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      return new InfoBlockItemBinding((LinearLayout) rootView, infoIcon, infoText);
    }
    // Example: a row whose layout lacks info_text passes the icon lookup, and the message names
    // info_text. If both are absent it names info_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
