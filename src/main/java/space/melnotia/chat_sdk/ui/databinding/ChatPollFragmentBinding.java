/*
 * Holds the views of the poll screen layout: a continue button and the list that shows poll items.
 * inflate builds chat_poll_fragment and passes its root to bind, which finds both children by id
 * and stores them with the root LinearLayout. The fields are final, so each inflated tree needs
 * its own binding.
 */
package space.melnotia.chat_sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import space.melnotia.chat_sdk.ui.R;

public final class ChatPollFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final RecyclerView pollList;

  private ChatPollFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull RecyclerView pollList) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.pollList = pollList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatPollFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatPollFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params during inflation. Adding to it is done
    // separately and needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.chat_poll_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatPollFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked before the list, so if both are missing the exception names
    // continue_button.
    missingId: {
      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.poll_list;
      RecyclerView pollList = ViewBindings.findChildViewById(rootView, id);
      if (pollList == null) {
        break missingId;
      }

      return new ChatPollFragmentBinding((LinearLayout) rootView, continueButton, pollList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
