/*
 * Wraps the inflated visual-effects layout and exposes its buttons, video views and two nested
 * effect bindings as final fields, so callers reach them without their own lookups. Both inflate
 * overloads end in bind, which resolves each child once and passes the results to the private
 * constructor. The guideline and the video divider may be null after binding. Every other field is
 * checked, and bind throws if any of them is absent.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import space.melnotia.app.R;
import space.melnotia.sdk.view.PeerView;

public final class VisualEffectsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton applyButton;

  @NonNull
  public final BlurEffectViewBinding blurEffectView;

  /**
   * Null when the layout has no buttons_guideline view; bind accepts that.
   */
  @Nullable
  public final Guideline buttonsGuideline;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final ColorBackgroundEffectViewBinding colorBackgroundEffectView;

  @NonNull
  public final MaterialButton resetButton;

  @NonNull
  public final View videoContainerView;

  @Nullable
  public final View videoDividerView;

  @NonNull
  public final PeerView videoView;

  private VisualEffectsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton applyButton, @NonNull BlurEffectViewBinding blurEffectView,
      @Nullable Guideline buttonsGuideline, @NonNull ShapeableImageView closeButton,
      @NonNull ColorBackgroundEffectViewBinding colorBackgroundEffectView,
      @NonNull MaterialButton resetButton, @NonNull View videoContainerView,
      @Nullable View videoDividerView, @NonNull PeerView videoView) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.blurEffectView = blurEffectView;
    this.buttonsGuideline = buttonsGuideline;
    this.closeButton = closeButton;
    this.colorBackgroundEffectView = colorBackgroundEffectView;
    this.resetButton = resetButton;
    this.videoContainerView = videoContainerView;
    this.videoDividerView = videoDividerView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisualEffectsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisualEffectsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only supplies layout params here; the
    // view is added once, below, through addView. With attachToParent true the parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.visual_effects_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisualEffectsFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id to the error below.
    int id;
    // Lookups run in a fixed order and id is set before each required one, so the first absent
    // view decides the reported name; with both buttons missing, the message names apply_button.
    missingId: {
      id = R.id.apply_button;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.blur_effect_view;
      View blurEffectView = ViewBindings.findChildViewById(rootView, id);
      if (blurEffectView == null) {
        break missingId;
      }
      // The nested view is found as a plain View and handed to its own binding's bind, which
      // resolves that view's children.
      BlurEffectViewBinding binding_blurEffectView = BlurEffectViewBinding.bind(blurEffectView);

      // There is no null check and id is left unchanged, so a missing guideline neither stops
      // binding nor shows up in an error; the divider lookup below works the same way.
      Guideline buttonsGuideline = ViewBindings.findChildViewById(rootView, R.id.buttons_guideline);

      id = R.id.close_button;
      ShapeableImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.color_background_effect_view;
      View colorBackgroundEffectView = ViewBindings.findChildViewById(rootView, id);
      if (colorBackgroundEffectView == null) {
        break missingId;
      }
      ColorBackgroundEffectViewBinding binding_colorBackgroundEffectView = ColorBackgroundEffectViewBinding.bind(colorBackgroundEffectView);

      id = R.id.reset_button;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.video_container_view;
      View videoContainerView = ViewBindings.findChildViewById(rootView, id);
      if (videoContainerView == null) {
        break missingId;
      }

      View videoDividerView = ViewBindings.findChildViewById(rootView, R.id.video_divider_view);

      id = R.id.video_view;
      PeerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; another root type fails here with
      // ClassCastException rather than the missing-view error.
      return new VisualEffectsFragmentBinding((LinearLayout) rootView, applyButton,
          binding_blurEffectView, buttonsGuideline, closeButton, binding_colorBackgroundEffectView,
          resetButton, videoContainerView, videoDividerView, videoView);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
