/*
 * Binds a full-screen broadcast view whose MaterialCardView root holds a player view and two zoom
 * views from the app's zoom package. inflate creates the tree from its layout. bind resolves the
 * three children by id in the order player, container, thumbs, and returns an immutable holder or
 * throws with the first missing id. getRoot returns the card that was passed to bind.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import io.evrimex.sdk.view.EvrimexPlayerView;

import space.melnotia.app.R;
import space.melnotia.app.ui.views.zoom.ZoomableContainer;
import space.melnotia.app.ui.views.zoom.ZoomableWithThumbs;

public final class FullScreenBroadcastDemonstrationViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * All three children are required, so a layout variant without the player view cannot be bound
   * by this class.
   */
  @NonNull
  public final EvrimexPlayerView evrimexPlayerView;

  @NonNull
  public final ZoomableContainer zoomableContainer;

  @NonNull
  public final ZoomableWithThumbs zoomableWithThumbs;

  private FullScreenBroadcastDemonstrationViewBinding(@NonNull MaterialCardView rootView,
      @NonNull EvrimexPlayerView evrimexPlayerView,
      @NonNull ZoomableContainer zoomableContainer,
      @NonNull ZoomableWithThumbs zoomableWithThumbs) {
    this.rootView = rootView;
    this.evrimexPlayerView = evrimexPlayerView;
    this.zoomableContainer = zoomableContainer;
    this.zoomableWithThumbs = zoomableWithThumbs;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static FullScreenBroadcastDemonstrationViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching even when a parent is given, so parent only informs layout params.
   * When attachToParent is true the root is then added to parent, which must be non-null.
   */
  @NonNull
  public static FullScreenBroadcastDemonstrationViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.full_screen_broadcast_demonstration_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast to MaterialCardView happens last, after the three lookups succeed.
   */
  @NonNull
  public static FullScreenBroadcastDemonstrationViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; the error then reports its id.
    int id;
    missingId: {
      id = R.id.evrimex_player_view;
      EvrimexPlayerView evrimexPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (evrimexPlayerView == null) {
        break missingId;
      }

      id = R.id.zoomable_container;
      ZoomableContainer zoomableContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoomableContainer == null) {
        break missingId;
      }

      id = R.id.zoomable_with_thumbs;
      ZoomableWithThumbs zoomableWithThumbs = ViewBindings.findChildViewById(rootView, id);
      if (zoomableWithThumbs == null) {
        break missingId;
      }

      return new FullScreenBroadcastDemonstrationViewBinding((MaterialCardView) rootView,
          evrimexPlayerView, zoomableContainer, zoomableWithThumbs);
    }
    // Example: a layout holding the player and the container but no zoomable_with_thumbs passes
    // two checks, and the message names zoomable_with_thumbs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
