/*
 * Binds audio_equalizer_view, whose FrameLayout root contains a mic icon, an equalizer
 * LinearLayout and three bar views, to typed fields. inflate builds the tree and hands it to bind,
 * or callers bind an existing tree. bind fetches the five ids one after another and stops at the
 * first missing one, reporting its resource name in a NullPointerException. The bars are typed as
 * plain View, so any kind of view with those ids satisfies the lookup.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import space.melnotia.app.R;

/**
 * Holds the mic icon and the three-bar equalizer of audio_equalizer_view. All are required.
 */
public final class AudioEqualizerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout equalizerView;

  @NonNull
  public final View firstBarView;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final View secondBarView;

  @NonNull
  public final View thirdBarView;

  private AudioEqualizerViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout equalizerView,
      @NonNull View firstBarView,
      @NonNull ImageView micIcon,
      @NonNull View secondBarView,
      @NonNull View thirdBarView) {
    this.rootView = rootView;
    this.equalizerView = equalizerView;
    this.firstBarView = firstBarView;
    this.micIcon = micIcon;
    this.secondBarView = secondBarView;
    this.thirdBarView = thirdBarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioEqualizerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, leaving any attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioEqualizerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is the inflated layout itself, not parent, because the attach happens separately below;
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.audio_equalizer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioEqualizerViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break it identifies the missing view. For
    // example, a layout lacking only mic_icon gets past equalizer_view and first_bar_view and is
    // reported as mic_icon.
    missingId: {
      id = R.id.equalizer_view;
      LinearLayout equalizerView = ViewBindings.findChildViewById(rootView, id);
      if (equalizerView == null) {
        break missingId;
      }

      id = R.id.first_bar_view;
      View firstBarView = ViewBindings.findChildViewById(rootView, id);
      if (firstBarView == null) {
        break missingId;
      }

      id = R.id.mic_icon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.second_bar_view;
      View secondBarView = ViewBindings.findChildViewById(rootView, id);
      if (secondBarView == null) {
        break missingId;
      }

      id = R.id.third_bar_view;
      View thirdBarView = ViewBindings.findChildViewById(rootView, id);
      if (thirdBarView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless rootView is a FrameLayout.
      return new AudioEqualizerViewBinding((FrameLayout) rootView,
          equalizerView, firstBarView, micIcon, secondBarView, thirdBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
