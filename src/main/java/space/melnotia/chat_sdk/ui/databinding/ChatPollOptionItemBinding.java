/*
 * Wraps the poll option item, whose layout root is itself the check box, so no child lookup
 * happens. inflate builds chat_poll_option_item and bind casts the root; rootView and
 * optionCheckBox always hold the same MaterialCheckBox.
 */
package space.melnotia.chat_sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import space.melnotia.chat_sdk.ui.R;

public final class ChatPollOptionItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCheckBox rootView;

  @NonNull
  public final MaterialCheckBox optionCheckBox;

  private ChatPollOptionItemBinding(@NonNull MaterialCheckBox rootView,
      @NonNull MaterialCheckBox optionCheckBox) {
    this.rootView = rootView;
    this.optionCheckBox = optionCheckBox;
  }

  @Override
  @NonNull
  public MaterialCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatPollOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatPollOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_poll_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatPollOptionItemBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before the cast; this binding has no ids
    // that can be missing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view other than a MaterialCheckBox.
    MaterialCheckBox optionCheckBox = (MaterialCheckBox) rootView;

    return new ChatPollOptionItemBinding((MaterialCheckBox) rootView, optionCheckBox);
  }
}
