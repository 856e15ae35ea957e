/*
 * Gives typed access to the player control overlay: eighteen public view fields under a
 * FrameLayout root, including the custom time bar, the play/pause image, the position and duration
 * texts, several image buttons and the live badge views. inflate creates the layout and passes its
 * root to bind. bind looks up each ID in a fixed order and builds the holder only when every one
 * is found. All lookups share the single id variable. When one fails, the labelled block is left
 * and the last ID tried is turned into its resource name for the exception message.
 */
package io.evrimex.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.evrimex.sdk.R;
import io.evrimex.sdk.view.EvrimexTimeBar;

/**
 * Every public field is final and set once by the private constructor, so callers read the views
 * directly from the binding instead of calling findViewById.
 */
public final class ViewEvrimexPlayerControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainerLl;

  @NonNull
  public final ImageButton customBtn;

  @NonNull
  public final TextView evrimexAuthor;

  @NonNull
  public final ImageButton evrimexBtnAttachments;

  @NonNull
  public final ImageButton evrimexBtnSubtitles;

  /**
   * Refers to the same FrameLayout as rootView, because bind fills both from the root.
   */
  @NonNull
  public final FrameLayout evrimexControl;

  @NonNull
  public final TextView evrimexDuration;

  @NonNull
  public final ImageButton evrimexFullscreen;

  @NonNull
  public final ImageView evrimexPlayPause;

  @NonNull
  public final TextView evrimexPosition;

  @NonNull
  public final EvrimexTimeBar evrimexProgress;

  @NonNull
  public final ImageButton evrimexSettings;

  @NonNull
  public final TextView evrimexTitle;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View liveBadgeCircleView;

  @NonNull
  public final TextView liveBadgeTv;

  @NonNull
  public final LinearLayout liveDataLl;

  @NonNull
  public final TextView liveTimeOffset;

  @NonNull
  public final TextView timeSeparatorView;

  /**
   * Parameter order must match the argument order in bind. Several neighbours share a type
   * (TextView, ImageButton), so a swap would compile and quietly bind the wrong view.
   */
  private ViewEvrimexPlayerControlBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonsContainerLl, @NonNull ImageButton customBtn,
      @NonNull TextView evrimexAuthor, @NonNull ImageButton evrimexBtnAttachments,
      @NonNull ImageButton evrimexBtnSubtitles, @NonNull FrameLayout evrimexControl,
      @NonNull TextView evrimexDuration, @NonNull ImageButton evrimexFullscreen,
      @NonNull ImageView evrimexPlayPause, @NonNull TextView evrimexPosition,
      @NonNull EvrimexTimeBar evrimexProgress, @NonNull ImageButton evrimexSettings,
      @NonNull TextView evrimexTitle, @NonNull View liveBadgeCircleView,
      @NonNull TextView liveBadgeTv, @NonNull LinearLayout liveDataLl,
      @NonNull TextView liveTimeOffset, @NonNull TextView timeSeparatorView) {
    this.rootView = rootView;
    this.buttonsContainerLl = buttonsContainerLl;
    this.customBtn = customBtn;
    this.evrimexAuthor = evrimexAuthor;
    this.evrimexBtnAttachments = evrimexBtnAttachments;
    this.evrimexBtnSubtitles = evrimexBtnSubtitles;
    this.evrimexControl = evrimexControl;
    this.evrimexDuration = evrimexDuration;
    this.evrimexFullscreen = evrimexFullscreen;
    this.evrimexPlayPause = evrimexPlayPause;
    this.evrimexPosition = evrimexPosition;
    this.evrimexProgress = evrimexProgress;
    this.evrimexSettings = evrimexSettings;
    this.evrimexTitle = evrimexTitle;
    this.liveBadgeCircleView = liveBadgeCircleView;
    this.liveBadgeTv = liveBadgeTv;
    this.liveDataLl = liveDataLl;
    this.liveTimeOffset = liveTimeOffset;
    this.timeSeparatorView = timeSeparatorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvrimexPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build the root's layout parameters, so the root's
    // layout_width and layout_height from the XML are dropped until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEvrimexPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve the root's layout parameters here. Adding to it is the
    // separate addView step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_evrimex_player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEvrimexPlayerControlBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. Each step assigns it before searching so that, on a
    // break, it names the view that was not found.
    int id;
    missingId: {
      // Lookup order decides which name the error reports. If both custom_btn and evrimex_title
      // are absent, the block breaks at custom_btn and the message names only that one.
      id = R.id.buttons_container_ll;
      // findChildViewById searches the root's descendants and returns null rather than throwing
      // when the ID is absent. A view of another class under this ID throws ClassCastException at
      // this assignment, not the NullPointerException below.
      LinearLayout buttonsContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainerLl == null) {
        break missingId;
      }

      id = R.id.custom_btn;
      ImageButton customBtn = ViewBindings.findChildViewById(rootView, id);
      if (customBtn == null) {
        break missingId;
      }

      id = R.id.evrimex_author;
      TextView evrimexAuthor = ViewBindings.findChildViewById(rootView, id);
      if (evrimexAuthor == null) {
        break missingId;
      }

      id = R.id.evrimex_btn_attachments;
      ImageButton evrimexBtnAttachments = ViewBindings.findChildViewById(rootView, id);
      if (evrimexBtnAttachments == null) {
        break missingId;
      }

      id = R.id.evrimex_btn_subtitles;
      ImageButton evrimexBtnSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (evrimexBtnSubtitles == null) {
        break missingId;
      }

      // evrimexControl is the root itself, so it is cast rather than looked up; the root carries
      // this id, and a search for it would not be needed. Both fields end up the same object.
      FrameLayout evrimexControl = (FrameLayout) rootView;

      id = R.id.evrimex_duration;
      TextView evrimexDuration = ViewBindings.findChildViewById(rootView, id);
      if (evrimexDuration == null) {
        break missingId;
      }

      id = R.id.evrimex_fullscreen;
      ImageButton evrimexFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (evrimexFullscreen == null) {
        break missingId;
      }

      id = R.id.evrimex_play_pause;
      ImageView evrimexPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (evrimexPlayPause == null) {
        break missingId;
      }

      id = R.id.evrimex_position;
      TextView evrimexPosition = ViewBindings.findChildViewById(rootView, id);
      if (evrimexPosition == null) {
        break missingId;
      }

      id = R.id.evrimex_progress;
      // EvrimexTimeBar is a custom view; the layout must declare this id with that class, or the
      // generic lookup's implicit cast fails at runtime.
      EvrimexTimeBar evrimexProgress = ViewBindings.findChildViewById(rootView, id);
      if (evrimexProgress == null) {
        break missingId;
      }

      id = R.id.evrimex_settings;
      ImageButton evrimexSettings = ViewBindings.findChildViewById(rootView, id);
      if (evrimexSettings == null) {
        break missingId;
      }

      id = R.id.evrimex_title;
      TextView evrimexTitle = ViewBindings.findChildViewById(rootView, id);
      if (evrimexTitle == null) {
        break missingId;
      }

      id = R.id.live_badge_circle_view;
      View liveBadgeCircleView = ViewBindings.findChildViewById(rootView, id);
      if (liveBadgeCircleView == null) {
        break missingId;
      }

      id = R.id.live_badge_tv;
      TextView liveBadgeTv = ViewBindings.findChildViewById(rootView, id);
      if (liveBadgeTv == null) {
        break missingId;
      }

      id = R.id.live_data_ll;
      LinearLayout liveDataLl = ViewBindings.findChildViewById(rootView, id);
      if (liveDataLl == null) {
        break missingId;
      }

      id = R.id.live_time_offset;
      TextView liveTimeOffset = ViewBindings.findChildViewById(rootView, id);
      if (liveTimeOffset == null) {
        break missingId;
      }

      id = R.id.time_separator_view;
      TextView timeSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (timeSeparatorView == null) {
        break missingId;
      }

      // Casting the root to FrameLayout again here matches the evrimexControl cast; a layout
      // whose root changes type makes both fail.
      return new ViewEvrimexPlayerControlBinding((FrameLayout) rootView, buttonsContainerLl,
          customBtn, evrimexAuthor, evrimexBtnAttachments, evrimexBtnSubtitles,
          evrimexControl, evrimexDuration, evrimexFullscreen, evrimexPlayPause,
          evrimexPosition, evrimexProgress, evrimexSettings, evrimexTitle,
          liveBadgeCircleView, liveBadgeTv, liveDataLl, liveTimeOffset, timeSeparatorView);
    }
    // Reached only through a break. getResourceName turns the failing integer ID into its
    // package:type/entry name, so a missing evrimex_title is reported by name rather than by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries only the first missing ID; later IDs are never checked once the block is
    // left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
