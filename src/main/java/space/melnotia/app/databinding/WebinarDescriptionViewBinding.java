/*
 * Binds the webinar description layout: a title, a description, an image and two buttons under a
 * LinearLayout root. Both inflate overloads reach bind, which looks up the five children in order
 * and throws, naming the first one not found. Otherwise it builds the binding. The root is also
 * exposed a second time as webinarDescriptionView, so that field and getRoot return the same
 * object.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class WebinarDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView descriptionText;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final MaterialButton startWebinarButton;

  @NonNull
  public final MaterialButton stayAdminButton;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Not a looked-up child: bind fills it with the root view itself.
   */
  @NonNull
  public final LinearLayout webinarDescriptionView;

  private WebinarDescriptionViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView descriptionText, @NonNull ShapeableImageView image,
      @NonNull MaterialButton startWebinarButton, @NonNull MaterialButton stayAdminButton,
      @NonNull MaterialTextView titleText, @NonNull LinearLayout webinarDescriptionView) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.image = image;
    this.startWebinarButton = startWebinarButton;
    this.stayAdminButton = stayAdminButton;
    this.titleText = titleText;
    this.webinarDescriptionView = webinarDescriptionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebinarDescriptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebinarDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added explicitly, so it is attached at most once; attachToParent
    // true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.webinar_description_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebinarDescriptionViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id to the error below.
    int id;
    missingId: {
      // Five required lookups run in a fixed order; with image and title_text both absent, the
      // error reports image because it is checked first.
      id = R.id.description_text;
      MaterialTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.start_webinar_button;
      MaterialButton startWebinarButton = ViewBindings.findChildViewById(rootView, id);
      if (startWebinarButton == null) {
        break missingId;
      }

      id = R.id.stay_admin_button;
      MaterialButton stayAdminButton = ViewBindings.findChildViewById(rootView, id);
      if (stayAdminButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Taken straight from the root rather than searched for, so it is never missing; this cast
      // fails with ClassCastException if the root is not a LinearLayout.
      LinearLayout webinarDescriptionView = (LinearLayout) rootView;

      // The same root object is passed twice, as rootView and as webinarDescriptionView.
      return new WebinarDescriptionViewBinding((LinearLayout) rootView, descriptionText, image,
          startWebinarButton, stayAdminButton, titleText, webinarDescriptionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
