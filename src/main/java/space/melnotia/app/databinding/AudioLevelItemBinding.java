/*
 * Binds the views of the audio_level_item layout: a LinearLayout root holding a progress bar for
 * the audio level and a mic icon. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up both child views by ID and fails with the resource name of the missing ID if
 * either is absent.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import space.melnotia.app.R;

/**
 * Holds the mic icon and the audio level bar of audio_level_item. Both are required.
 */
public final class AudioLevelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar audioLevelProgress;

  @NonNull
  public final ImageView micIcon;

  private AudioLevelItemBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar audioLevelProgress,
      @NonNull ImageView micIcon) {
    this.rootView = rootView;
    this.audioLevelProgress = audioLevelProgress;
    this.micIcon = micIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout params. Attaching is
    // done separately below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.audio_level_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioLevelItemBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so after a break it names the view that was not found.
    missingId: {
      id = R.id.audio_level_progress;
      ProgressBar audioLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelProgress == null) {
        break missingId;
      }

      id = R.id.mic_icon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AudioLevelItemBinding((LinearLayout) rootView,
          audioLevelProgress, micIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
