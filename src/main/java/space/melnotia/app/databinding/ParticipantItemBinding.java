/*
 * Wraps the views of the participant_item layout in one object. inflate builds the view tree from
 * that layout and hands it to bind. bind looks up each required child by id in a fixed order and
 * stops at the first absent one, throwing an exception that names it. Otherwise it stores every
 * view in a final public field. The root card serves both as the root view and as outerBorderView,
 * so those two refer to the same object. Callers read the fields after binding, and nothing is
 * looked up again later.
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
import space.melnotia.sdk.view.PeerView;

public final class ParticipantItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView backdropImage;

  @NonNull
  public final ShapeableImageView handImage;

  @NonNull
  public final MaterialCardView innerBorderView;

  @NonNull
  public final ShapeableImageView micOffImage;

  @NonNull
  public final ShapeableImageView mockPeerViewImage;

  /**
   * Unlike the other fields, this is not a child found by id; bind fills it from the root view
   * itself.
   */
  @NonNull
  public final MaterialCardView outerBorderView;

  @NonNull
  public final MaterialTextView participantNameText;

  @NonNull
  public final PeerView peerView;

  @NonNull
  public final ShapeableImageView userAvatarImage;

  @NonNull
  public final LinearLayoutCompat userInfoView;

  private ParticipantItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView backdropImage, @NonNull ShapeableImageView handImage,
      @NonNull MaterialCardView innerBorderView, @NonNull ShapeableImageView micOffImage,
      @NonNull ShapeableImageView mockPeerViewImage, @NonNull MaterialCardView outerBorderView,
      @NonNull MaterialTextView participantNameText, @NonNull PeerView peerView,
      @NonNull ShapeableImageView userAvatarImage, @NonNull LinearLayoutCompat userInfoView) {
    this.rootView = rootView;
    this.backdropImage = backdropImage;
    this.handImage = handImage;
    this.innerBorderView = innerBorderView;
    this.micOffImage = micOffImage;
    this.mockPeerViewImage = mockPeerViewImage;
    this.outerBorderView = outerBorderView;
    this.participantNameText = participantNameText;
    this.peerView = peerView;
    this.userAvatarImage = userAvatarImage;
    this.userInfoView = userInfoView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipantItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParticipantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent fixed to false lets the parent supply layout params for the
    // root without adding it; adding happens below, only when asked. With attachToParent true and
    // a null parent, parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.participant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipantItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, whose id is then reported.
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

      id = R.id.inner_border_view;
      MaterialCardView innerBorderView = ViewBindings.findChildViewById(rootView, id);
      if (innerBorderView == null) {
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

      // No lookup here: the root is cast directly and id keeps its previous value. A root that is
      // not a MaterialCardView throws ClassCastException rather than the missing-view error.
      MaterialCardView outerBorderView = (MaterialCardView) rootView;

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

      // Same cast of the same root as outerBorderView, so getRoot() and outerBorderView return one
      // card.
      return new ParticipantItemBinding((MaterialCardView) rootView, backdropImage, handImage,
          innerBorderView, micOffImage, mockPeerViewImage, outerBorderView, participantNameText,
          peerView, userAvatarImage, userInfoView);
    }
    // getResourceName turns the int id into its full resource name for the message. For example,
    // if backdrop_image is found but hand_image is not, id still holds R.id.hand_image when the
    // block is left, so the message names hand_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
