/*
 * Wraps the quality assessment screen's layout so callers reach its close button, container and
 * info icon through typed fields instead of repeated lookups. Either inflate overload builds the
 * view tree and passes it to bind. bind finds each required child by id and builds a holder whose
 * fields never change afterwards. bind can also be called on a tree inflated elsewhere, and a
 * missing child stops construction with an exception naming that child's id.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import space.melnotia.app.R;

public final class QualityAssessmentFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final LinearLayoutCompat containerView;

  @NonNull
  public final ShapeableImageView infoIconImage;

  private QualityAssessmentFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView closeButton, @NonNull LinearLayoutCompat containerView,
      @NonNull ShapeableImageView infoIconImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.containerView = containerView;
    this.infoIconImage = infoIconImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityAssessmentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityAssessmentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params suited to it. Attaching
    // happens separately through addView, so calling with attachToParent true and a null parent is
    // not allowed.
    View root = inflater.inflate(R.layout.quality_assessment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityAssessmentFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id being looked up at each step, so after a break it names the first absent
    // view. For example, with close_button found but container_view absent, the message ends in
    // that view's full resource name, such as "space.melnotia.app:id/container_view".
    missingId: {
      id = R.id.close_button;
      ShapeableImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container_view;
      LinearLayoutCompat containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.info_icon_image;
      ShapeableImageView infoIconImage = ViewBindings.findChildViewById(rootView, id);
      if (infoIconImage == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout; any other root type throws ClassCastException here.
      return new QualityAssessmentFragmentBinding((FrameLayout) rootView, closeButton, containerView,
          infoIconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
