/*
 * Binds the chat_message_actions_fragment layout, a LinearLayout root with a header view and a
 * RecyclerView list. The inflate overloads inflate it and call bind, which requires both children
 * and stores them.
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

import space.melnotia.chat_sdk.ui.R;

public final class ChatMessageActionsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final RecyclerView list;

  private ChatMessageActionsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and the root's layout params are not
   * resolved against a container.
   */
  @NonNull
  public static ChatMessageActionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageActionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the fragment root that bind needs. The
    // optional addView requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_message_actions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageActionsFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // header_view is tried before list, so if both are absent the message names header_view.
    missingId: {
      id = R.id.header_view;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException before any
      // binding is made.
      return new ChatMessageActionsFragmentBinding((LinearLayout) rootView, headerView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
