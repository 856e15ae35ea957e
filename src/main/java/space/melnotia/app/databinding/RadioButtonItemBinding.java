/*
 * Binds the radio button item layout: a LinearLayoutCompat root with a text on the left, an image
 * and a text on the right, all three required. inflate creates the tree and calls bind. bind looks
 * each child up in turn and builds the holder only when every one of them is present.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class RadioButtonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView leftText;

  @NonNull
  public final ShapeableImageView radioButtonImage;

  @NonNull
  public final MaterialTextView rightText;

  private RadioButtonItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView leftText, @NonNull ShapeableImageView radioButtonImage,
      @NonNull MaterialTextView rightText) {
    this.rootView = rootView;
    this.leftText = leftText;
    this.radioButtonImage = radioButtonImage;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached still uses the parent for layout params. The later addView makes a
    // non-null parent a precondition when attachToParent is true.
    View root = inflater.inflate(R.layout.radio_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioButtonItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order left_text, radio_button_image, right_text, and the first null one
    // breaks out. If several are missing, only the earliest in that order is reported. For
    // example, with radio_button_image and right_text both absent, the message names
    // radio_button_image.
    missingId: {
      id = R.id.left_text;
      MaterialTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.radio_button_image;
      ShapeableImageView radioButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonImage == null) {
        break missingId;
      }

      id = R.id.right_text;
      MaterialTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new RadioButtonItemBinding((LinearLayoutCompat) rootView, leftText, radioButtonImage,
          rightText);
    }
    // getResourceName turns the numeric id back into its full name of the form package:id/entry,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
