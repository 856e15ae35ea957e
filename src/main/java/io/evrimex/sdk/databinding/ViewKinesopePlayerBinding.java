/*
 * Binds the player layout, whose views are inflated straight into a caller-supplied container, so
 * the container itself becomes the binding's root. bind collects the seek view, the live start
 * date views, the poster, the settings menu and the media3 PlayerView. For the two included
 * sections it finds their root views and delegates to ViewEvrimexBufferingBinding.bind and
 * ViewEvrimexPlayerControlBinding.bind. The whole tree is checked once at bind time, and a missing
 * ID at any level ends in a NullPointerException naming it.
 */
package io.evrimex.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.evrimex.sdk.R;
import io.evrimex.sdk.settings.EvrimexSettingsView;
import io.evrimex.sdk.view.KinesopeSeekView;

public final class ViewKinesopePlayerBinding implements ViewBinding {
  /**
   * Typed as a plain View, unlike the other bindings, since the root is whatever container the
   * caller passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final KinesopeSeekView evrimexSeekView;

  @NonNull
  public final LinearLayout liveStartDateLl;

  @NonNull
  public final TextView liveStartDateTv;

  @NonNull
  public final ImageView posterIv;

  @NonNull
  public final EvrimexSettingsView settingsMenu;

  @NonNull
  public final ViewEvrimexBufferingBinding viewBuffering;

  @NonNull
  public final ViewEvrimexPlayerControlBinding viewControl;

  @NonNull
  public final PlayerView viewExoplayer;

  private ViewKinesopePlayerBinding(@NonNull View rootView,
      @NonNull KinesopeSeekView evrimexSeekView, @NonNull LinearLayout liveStartDateLl,
      @NonNull TextView liveStartDateTv, @NonNull ImageView posterIv,
      @NonNull EvrimexSettingsView settingsMenu, @NonNull ViewEvrimexBufferingBinding viewBuffering,
      @NonNull ViewEvrimexPlayerControlBinding viewControl, @NonNull PlayerView viewExoplayer) {
    this.rootView = rootView;
    this.evrimexSeekView = evrimexSeekView;
    this.liveStartDateLl = liveStartDateLl;
    this.liveStartDateTv = liveStartDateTv;
    this.posterIv = posterIv;
    this.settingsMenu = settingsMenu;
    this.viewBuffering = viewBuffering;
    this.viewControl = viewControl;
    this.viewExoplayer = viewExoplayer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent flag here: the inflated views are always added to parent.
   */
  @NonNull
  public static ViewKinesopePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime. This check turns a null parent into an immediate
    // exception with the message parent, instead of a failure inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent. Binding parent afterwards searches all of its
    // descendants, including any views it already held.
    inflater.inflate(R.layout.view_kinesope_player, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewKinesopePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.evrimex_seek_view;
      KinesopeSeekView evrimexSeekView = ViewBindings.findChildViewById(rootView, id);
      if (evrimexSeekView == null) {
        break missingId;
      }

      id = R.id.live_start_date_ll;
      LinearLayout liveStartDateLl = ViewBindings.findChildViewById(rootView, id);
      if (liveStartDateLl == null) {
        break missingId;
      }

      id = R.id.live_start_date_tv;
      TextView liveStartDateTv = ViewBindings.findChildViewById(rootView, id);
      if (liveStartDateTv == null) {
        break missingId;
      }

      id = R.id.poster_iv;
      ImageView posterIv = ViewBindings.findChildViewById(rootView, id);
      if (posterIv == null) {
        break missingId;
      }

      id = R.id.settings_menu;
      EvrimexSettingsView settingsMenu = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenu == null) {
        break missingId;
      }

      id = R.id.view_buffering;
      View viewBuffering = ViewBindings.findChildViewById(rootView, id);
      if (viewBuffering == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException for IDs inside the buffering section,
      // so such an error escapes here without passing through this method's missingId handling.
      // Its root must also be a FrameLayout.
      ViewEvrimexBufferingBinding binding_viewBuffering = ViewEvrimexBufferingBinding.bind(viewBuffering);

      id = R.id.view_control;
      View viewControl = ViewBindings.findChildViewById(rootView, id);
      if (viewControl == null) {
        break missingId;
      }
      // The same holds for the control section. Its seventeen inner lookups run before
      // view_exoplayer is checked, so an error there is reported even if view_exoplayer is also
      // missing.
      ViewEvrimexPlayerControlBinding binding_viewControl = ViewEvrimexPlayerControlBinding.bind(viewControl);

      id = R.id.view_exoplayer;
      PlayerView viewExoplayer = ViewBindings.findChildViewById(rootView, id);
      if (viewExoplayer == null) {
        break missingId;
      }

      return new ViewKinesopePlayerBinding(rootView, evrimexSeekView, liveStartDateLl,
          liveStartDateTv, posterIv, settingsMenu, binding_viewBuffering, binding_viewControl,
          viewExoplayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
