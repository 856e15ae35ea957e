/*
 * Binds a layout whose root is itself a FragmentContainerView and exposes it both as the root and
 * as navHostFragment. Both inflate overloads end in bind, which needs no child lookups, so it
 * fails only on a null or wrongly typed root.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import space.melnotia.app.R;

public final class MeetingRoomSettingsContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Same object as rootView; bind assigns it from the root, not from a child lookup.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  private MeetingRoomSettingsContainerFragmentBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingRoomSettingsContainerFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingRoomSettingsContainerFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meeting_room_settings_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingRoomSettingsContainerFragmentBinding bind(@NonNull View rootView) {
    // Casting null would succeed and build a binding whose annotated non-null fields hold null, so
    // a null root is rejected here with the parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView navHostFragment = (FragmentContainerView) rootView;

    return new MeetingRoomSettingsContainerFragmentBinding((FragmentContainerView) rootView,
        navHostFragment);
  }
}
