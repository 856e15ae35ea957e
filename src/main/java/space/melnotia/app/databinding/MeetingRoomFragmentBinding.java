/*
 * Binds the meeting room screen layout, a RelativeLayout root, to typed fields for the player
 * view, the peer pager and its page indicators, the waiting room, control panels, timer,
 * demonstration and webinar description areas. Both inflate overloads end in bind, which checks
 * each required id in a fixed order and either builds the instance or throws, naming the first
 * absent id. Seven children are included layouts, so bind hands their roots to their own binding
 * classes and stores those bindings instead of bare views. One scroll view is optional and is the
 * only field that may be null.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import io.evrimex.sdk.view.EvrimexPlayerView;

import space.melnotia.app.R;
import space.melnotia.app.ui.views.PageIndicatorsView;
import space.melnotia.app.ui.views.room.WaitingRoomView;

public final class MeetingRoomFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the result of MeetingRoomBottomControlPanelViewBinding.bind on the view found at
   * bottom_control_buttons_view, not that view itself.
   */
  @NonNull
  public final MeetingRoomBottomControlPanelViewBinding bottomControlButtonsView;

  @NonNull
  public final CardView broadcastDemonstrationContainerView;

  @NonNull
  public final CallRestrictionTimerViewBinding callRestrictionTimerView;

  @NonNull
  public final DemonstrationWebViewBinding demonstrationWebView;

  @NonNull
  public final FullScreenBroadcastDemonstrationViewBinding fullScreenBroadcastDemonstrationView;

  @NonNull
  public final FullScreenParticipantViewBinding fullScreenView;

  @NonNull
  public final EvrimexPlayerView evrimexPlayerView;

  @NonNull
  public final PageIndicatorsView pageIndicatorsView;

  @NonNull
  public final LinearLayoutCompat participantsView;

  @NonNull
  public final ViewPager2 peerViewsPager;

  @NonNull
  public final MeetingRoomTopControlPanelViewBinding topControlButtonsView;

  @NonNull
  public final WaitingRoomView waitingRoomView;

  /**
   * The only nullable field. bind fills it from an optional lookup, so it is null when the layout
   * has no webinar_description_scroll_view, and callers must check before use.
   */
  @Nullable
  public final ScrollView webinarDescriptionScrollView;

  @NonNull
  public final WebinarDescriptionViewBinding webinarDescriptionView;

  /**
   * Private, so instances come only from bind, which passes every required view non-null.
   */
  private MeetingRoomFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull MeetingRoomBottomControlPanelViewBinding bottomControlButtonsView,
      @NonNull CardView broadcastDemonstrationContainerView,
      @NonNull CallRestrictionTimerViewBinding callRestrictionTimerView,
      @NonNull DemonstrationWebViewBinding demonstrationWebView,
      @NonNull FullScreenBroadcastDemonstrationViewBinding fullScreenBroadcastDemonstrationView,
      @NonNull FullScreenParticipantViewBinding fullScreenView,
      @NonNull EvrimexPlayerView evrimexPlayerView,
      @NonNull PageIndicatorsView pageIndicatorsView,
      @NonNull LinearLayoutCompat participantsView, @NonNull ViewPager2 peerViewsPager,
      @NonNull MeetingRoomTopControlPanelViewBinding topControlButtonsView,
      @NonNull WaitingRoomView waitingRoomView, @Nullable ScrollView webinarDescriptionScrollView,
      @NonNull WebinarDescriptionViewBinding webinarDescriptionView) {
    this.rootView = rootView;
    this.bottomControlButtonsView = bottomControlButtonsView;
    this.broadcastDemonstrationContainerView = broadcastDemonstrationContainerView;
    this.callRestrictionTimerView = callRestrictionTimerView;
    this.demonstrationWebView = demonstrationWebView;
    this.fullScreenBroadcastDemonstrationView = fullScreenBroadcastDemonstrationView;
    this.fullScreenView = fullScreenView;
    this.evrimexPlayerView = evrimexPlayerView;
    this.pageIndicatorsView = pageIndicatorsView;
    this.participantsView = participantsView;
    this.peerViewsPager = peerViewsPager;
    this.topControlButtonsView = topControlButtonsView;
    this.waitingRoomView = waitingRoomView;
    this.webinarDescriptionScrollView = webinarDescriptionScrollView;
    this.webinarDescriptionView = webinarDescriptionView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingRoomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingRoomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets a non-null parent supply layout params without attaching. The
    // addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.meeting_room_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingRoomFragmentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Lookups run in the order below and stop at the first absent required id, which id then
    // holds. Later ids are not checked, so a layout missing both participants_view and
    // peer_views_pager reports participants_view.
    missingId: {
      id = R.id.bottom_control_buttons_view;
      View bottomControlButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlButtonsView == null) {
        break missingId;
      }
      // Each include's root is bound right after it is found. If a view inside the include is
      // absent, that inner bind throws its own error before the remaining ids here are checked.
      MeetingRoomBottomControlPanelViewBinding binding_bottomControlButtonsView = MeetingRoomBottomControlPanelViewBinding.bind(bottomControlButtonsView);

      id = R.id.broadcast_demonstration_container_view;
      CardView broadcastDemonstrationContainerView = ViewBindings.findChildViewById(rootView, id);
      if (broadcastDemonstrationContainerView == null) {
        break missingId;
      }

      id = R.id.call_restriction_timer_view;
      View callRestrictionTimerView = ViewBindings.findChildViewById(rootView, id);
      if (callRestrictionTimerView == null) {
        break missingId;
      }
      CallRestrictionTimerViewBinding binding_callRestrictionTimerView = CallRestrictionTimerViewBinding.bind(callRestrictionTimerView);

      id = R.id.demonstration_web_view;
      View demonstrationWebView = ViewBindings.findChildViewById(rootView, id);
      if (demonstrationWebView == null) {
        break missingId;
      }
      DemonstrationWebViewBinding binding_demonstrationWebView = DemonstrationWebViewBinding.bind(demonstrationWebView);

      id = R.id.full_screen_broadcast_demonstration_view;
      View fullScreenBroadcastDemonstrationView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBroadcastDemonstrationView == null) {
        break missingId;
      }
      FullScreenBroadcastDemonstrationViewBinding binding_fullScreenBroadcastDemonstrationView = FullScreenBroadcastDemonstrationViewBinding.bind(fullScreenBroadcastDemonstrationView);

      id = R.id.full_screen_view;
      View fullScreenView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenView == null) {
        break missingId;
      }
      FullScreenParticipantViewBinding binding_fullScreenView = FullScreenParticipantViewBinding.bind(fullScreenView);

      // Typed lookups like this one cast the found view to the declared type. An id placed on a
      // view of another class fails with ClassCastException rather than the missing-view error.
      id = R.id.evrimex_player_view;
      EvrimexPlayerView evrimexPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (evrimexPlayerView == null) {
        break missingId;
      }

      id = R.id.page_indicators_view;
      PageIndicatorsView pageIndicatorsView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorsView == null) {
        break missingId;
      }

      id = R.id.participants_view;
      LinearLayoutCompat participantsView = ViewBindings.findChildViewById(rootView, id);
      if (participantsView == null) {
        break missingId;
      }

      id = R.id.peer_views_pager;
      ViewPager2 peerViewsPager = ViewBindings.findChildViewById(rootView, id);
      if (peerViewsPager == null) {
        break missingId;
      }

      id = R.id.top_control_buttons_view;
      View topControlButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (topControlButtonsView == null) {
        break missingId;
      }
      MeetingRoomTopControlPanelViewBinding binding_topControlButtonsView = MeetingRoomTopControlPanelViewBinding.bind(topControlButtonsView);

      id = R.id.waiting_room_view;
      WaitingRoomView waitingRoomView = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomView == null) {
        break missingId;
      }

      // Optional view: may be null.
      ScrollView webinarDescriptionScrollView = ViewBindings.findChildViewById(rootView,
          R.id.webinar_description_scroll_view);

      // The optional lookup above does not touch id, so id is reassigned here. A missing
      // webinar_description_view is then reported under its own name and not the scroll view's.
      id = R.id.webinar_description_view;
      View webinarDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (webinarDescriptionView == null) {
        break missingId;
      }
      WebinarDescriptionViewBinding binding_webinarDescriptionView = WebinarDescriptionViewBinding.bind(webinarDescriptionView);

      // Reaching here means every required view was found. The root cast requires a
      // RelativeLayout, matching getRoot.
      return new MeetingRoomFragmentBinding((RelativeLayout) rootView,
          binding_bottomControlButtonsView, broadcastDemonstrationContainerView,
          binding_callRestrictionTimerView, binding_demonstrationWebView,
          binding_fullScreenBroadcastDemonstrationView, binding_fullScreenView, evrimexPlayerView,
          pageIndicatorsView, participantsView, peerViewsPager, binding_topControlButtonsView,
          waitingRoomView, webinarDescriptionScrollView, binding_webinarDescriptionView);
    }
    // id still holds the last id assigned before the break. getResourceName turns it into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
