/*
 * Binds the camera video view layout: a MaterialCardView root acting as an outer border, an inner
 * border card, a PeerView and an image shown in its place. The inflate overloads inflate the
 * layout and defer to bind. bind looks up three children by ID and takes the outer border from the
 * root itself. It returns the binding or throws a NullPointerException naming the missing ID.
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
import com.google.android.material.imageview.ShapeableImageView;

import space.melnotia.app.R;
import space.melnotia.sdk.view.PeerView;

public final class VideoFromCameraViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView innerBorderView;

  @NonNull
  public final ShapeableImageView mockPeerViewImage;

  /**
   * Refers to the same object as rootView, not to a separate child.
   */
  @NonNull
  public final MaterialCardView outerBorderView;

  @NonNull
  public final PeerView peerView;

  /**
   * Private, so instances come only from bind.
   */
  private VideoFromCameraViewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView innerBorderView, @NonNull ShapeableImageView mockPeerViewImage,
      @NonNull MaterialCardView outerBorderView, @NonNull PeerView peerView) {
    this.rootView = rootView;
    this.innerBorderView = innerBorderView;
    this.mockPeerViewImage = mockPeerViewImage;
    this.outerBorderView = outerBorderView;
    this.peerView = peerView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFromCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFromCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.video_from_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFromCameraViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.inner_border_view;
      MaterialCardView innerBorderView = ViewBindings.findChildViewById(rootView, id);
      if (innerBorderView == null) {
        break missingId;
      }

      id = R.id.mock_peer_view_image;
      ShapeableImageView mockPeerViewImage = ViewBindings.findChildViewById(rootView, id);
      if (mockPeerViewImage == null) {
        break missingId;
      }

      // The outer border is the root itself, so there is no lookup and no missing-ID case for it.
      // A non-card root fails here with ClassCastException.
      MaterialCardView outerBorderView = (MaterialCardView) rootView;

      id = R.id.peer_view;
      // If both peer_view and an earlier ID are missing, the earlier one is reported, because the
      // first break ends the lookups.
      PeerView peerView = ViewBindings.findChildViewById(rootView, id);
      if (peerView == null) {
        break missingId;
      }

      return new VideoFromCameraViewBinding((MaterialCardView) rootView, innerBorderView,
          mockPeerViewImage, outerBorderView, peerView);
    }
    // id holds whichever ID's lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
