/*
 * Gives typed access to a card layout with a web view container frame, a fullscreen button frame
 * and a fullscreen button image. The inflate overloads create the layout and pass its CardView top
 * view to bind. bind looks up the three children in order and throws with the resource name of the
 * first one missing.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import space.melnotia.app.R;

public final class DemonstrationWebViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * The fullscreen button is a FrameLayout, and its image is bound as a separate field.
   */
  @NonNull
  public final FrameLayout webViewFullscreenButton;

  @NonNull
  public final ShapeableImageView webViewFullscreenButtonImage;

  private DemonstrationWebViewBinding(@NonNull CardView rootView,
      @NonNull FrameLayout webViewContainer, @NonNull FrameLayout webViewFullscreenButton,
      @NonNull ShapeableImageView webViewFullscreenButtonImage) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
    this.webViewFullscreenButton = webViewFullscreenButton;
    this.webViewFullscreenButtonImage = webViewFullscreenButtonImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemonstrationWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemonstrationWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater derive layout params, and false keeps the returned view
    // the card itself rather than parent.
    View root = inflater.inflate(R.layout.demonstration_web_view, parent, false);
    // When true, parent must not be null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemonstrationWebViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.web_view_fullscreen_button;
      FrameLayout webViewFullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (webViewFullscreenButton == null) {
        break missingId;
      }

      id = R.id.web_view_fullscreen_button_image;
      ShapeableImageView webViewFullscreenButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (webViewFullscreenButtonImage == null) {
        break missingId;
      }

      // The cast requires rootView to be a CardView, the layout's top view.
      return new DemonstrationWebViewBinding((CardView) rootView, webViewContainer,
          webViewFullscreenButton, webViewFullscreenButtonImage);
    }
    // With both frames found but the image missing, id is R.id.web_view_fullscreen_button_image
    // and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
