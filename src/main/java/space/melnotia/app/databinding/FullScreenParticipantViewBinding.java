/*
 * Binds the full-screen participant tile: a MaterialCardView root with five ShapeableImageViews, a
 * name text, a PeerView, an info row, two zoom views and an included camera layout. bind looks up
 * the eleven direct children by id in alphabetical order. The camera child's view is wrapped in
 * its own VideoFromCameraViewBinding, so the included layout's children are checked as well. The
 * result is an immutable holder, or a NullPointerException naming the first missing id.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;
import space.melnotia.app.ui.views.zoom.ZoomableContainer;
import space.melnotia.app.ui.views.zoom.ZoomableWithThumbs;
import space.melnotia.sdk.view.PeerView;

public final class FullScreenParticipantViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView backdropImage;

  @NonNull
  public final ShapeableImageView handImage;

  @NonNull
  public final ShapeableImageView micOffImage;

  @NonNull
  public final ShapeableImageView mockPeerViewImage;

  @NonNull
  public final MaterialTextView participantNameText;

  @NonNull
  public final PeerView peerView;

  @NonNull
  public final ShapeableImageView userAvatarImage;

  @NonNull
  public final LinearLayoutCompat userInfoView;

  /**
   * Holds the nested binding built from the included view rather than the view itself, so that
   * layout's children are reached through this object.
   */
  @NonNull
  public final VideoFromCameraViewBinding videoFromCameraView;

  @NonNull
  public final ZoomableContainer zoomableContainer;

  @NonNull
  public final ZoomableWithThumbs zoomableWithThumbs;

  /**
   * The constructor is private, so only bind creates instances, and only after every lookup and
   * the nested bind have succeeded.
   */
  private FullScreenParticipantViewBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView backdropImage, @NonNull ShapeableImageView handImage,
      @NonNull ShapeableImageView micOffImage, @NonNull ShapeableImageView mockPeerViewImage,
      @NonNull MaterialTextView participantNameText, @NonNull PeerView peerView,
      @NonNull ShapeableImageView userAvatarImage, @NonNull LinearLayoutCompat userInfoView,
      @NonNull VideoFromCameraViewBinding videoFromCameraView,
      @NonNull ZoomableContainer zoomableContainer,
      @NonNull ZoomableWithThumbs zoomableWithThumbs) {
    this.rootView = rootView;
    this.backdropImage = backdropImage;
    this.handImage = handImage;
    this.micOffImage = micOffImage;
    this.mockPeerViewImage = mockPeerViewImage;
    this.participantNameText = participantNameText;
    this.peerView = peerView;
    this.userAvatarImage = userAvatarImage;
    this.userInfoView = userInfoView;
    this.videoFromCameraView = videoFromCameraView;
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
  public static FullScreenParticipantViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent, if given, only supplies layout params during inflation. Attaching happens afterwards
   * and only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FullScreenParticipantViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.full_screen_participant_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a MaterialCardView root; the cast runs only once all lookups and the nested bind
   * succeed.
   */
  @NonNull
  public static FullScreenParticipantViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; the error then reports its id.
    int id;
    missingId: {
      id = R.id.backdrop_image;
      ShapeableImageView backdropImage = ViewBindings.findChildViewById(rootView, id);
      if (backdropImage == null) {
        break missingId;
      }

      id = R.id.hand_image;
      ShapeableImageView handImage = ViewBindings.findChildViewById(rootView, id);
      if (handImage == null) {
        break missingId;
      }

      id = R.id.mic_off_image;
      ShapeableImageView micOffImage = ViewBindings.findChildViewById(rootView, id);
      if (micOffImage == null) {
        break missingId;
      }

      id = R.id.mock_peer_view_image;
      ShapeableImageView mockPeerViewImage = ViewBindings.findChildViewById(rootView, id);
      if (mockPeerViewImage == null) {
        break missingId;
      }

      id = R.id.participant_name_text;
      MaterialTextView participantNameText = ViewBindings.findChildViewById(rootView, id);
      if (participantNameText == null) {
        break missingId;
      }

      id = R.id.peer_view;
      PeerView peerView = ViewBindings.findChildViewById(rootView, id);
      if (peerView == null) {
        break missingId;
      }

      id = R.id.user_avatar_image;
      ShapeableImageView userAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarImage == null) {
        break missingId;
      }

      id = R.id.user_info_view;
      LinearLayoutCompat userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      id = R.id.video_from_camera_view;
      // Typed as a plain View because it is the root of an included layout and is only handed on
      // to the nested bind below.
      View videoFromCameraView = ViewBindings.findChildViewById(rootView, id);
      if (videoFromCameraView == null) {
        break missingId;
      }
      // A failure inside the nested bind throws from there with that layout's missing id and stops
      // before the zoom lookups. In that case a missing zoomable_container goes unreported.
      VideoFromCameraViewBinding binding_videoFromCameraView = VideoFromCameraViewBinding.bind(videoFromCameraView);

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

      // Passes the nested binding, not the raw view, for videoFromCameraView. The order must match
      // the constructor, since four arguments share the ShapeableImageView type.
      return new FullScreenParticipantViewBinding((MaterialCardView) rootView, backdropImage,
          handImage, micOffImage, mockPeerViewImage, participantNameText, peerView, userAvatarImage,
          userInfoView, binding_videoFromCameraView, zoomableContainer, zoomableWithThumbs);
    }
    // Reached only from the eleven direct lookups. Example: if peer_view is missing, the five
    // lookups before it pass and the message names peer_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
