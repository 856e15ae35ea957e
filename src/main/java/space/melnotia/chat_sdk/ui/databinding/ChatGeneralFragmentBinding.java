/*
 * Gives typed access to the views of the chat_general_fragment layout, whose root is a
 * CoordinatorLayout. bind resolves eight children by id under the root. One of them, input_view,
 * is not kept as a plain view but bound again through ChatInputViewBinding, so inputView exposes
 * that included layout's own fields. The inflate overloads inflate the layout and delegate to
 * bind, and the private constructor only stores the results, so a returned binding has every field
 * set.
 */
package space.melnotia.chat_sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.chat_sdk.ui.R;

public final class ChatGeneralFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final MaterialTextView headerTitleText;

  @NonNull
  public final LinearLayout headerView;

  /**
   * Nested binding for the included input layout; its root is the view found under input_view.
   */
  @NonNull
  public final ChatInputViewBinding inputView;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final MaterialTextView numberOfPinnedMessagesText;

  @NonNull
  public final RecyclerView pinnedMessageList;

  @NonNull
  public final LinearLayout pinnedMessagesButton;

  private ChatGeneralFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ShapeableImageView closeButton, @NonNull MaterialTextView headerTitleText,
      @NonNull LinearLayout headerView, @NonNull ChatInputViewBinding inputView,
      @NonNull RecyclerView messageList, @NonNull MaterialTextView numberOfPinnedMessagesText,
      @NonNull RecyclerView pinnedMessageList, @NonNull LinearLayout pinnedMessagesButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.headerTitleText = headerTitleText;
    this.headerView = headerView;
    this.inputView = inputView;
    this.messageList = messageList;
    this.numberOfPinnedMessagesText = numberOfPinnedMessagesText;
    this.pinnedMessageList = pinnedMessageList;
    this.pinnedMessagesButton = pinnedMessagesButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout params are not resolved against a container and
   * nothing is attached.
   */
  @NonNull
  public static ChatGeneralFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatGeneralFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root, not parent.
    // parent may be null only if attachToParent is false.
    View root = inflater.inflate(R.layout.chat_general_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatGeneralFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in this order and stop at the first absent view, so only one missing id is
    // reported even if several are gone.
    missingId: {
      id = R.id.close_button;
      ShapeableImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_title_text;
      MaterialTextView headerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleText == null) {
        break missingId;
      }

      id = R.id.header_view;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.input_view;
      // Fetched as a plain View because its concrete type is decided by the included layout;
      // ChatInputViewBinding.bind below casts it to LinearLayout.
      View inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups. If the included layout lacks a child,
      // it throws its own NullPointerException naming the inner view, such as send_button, rather
      // than anything in this layout. If its root is not a LinearLayout, a ClassCastException
      // follows.
      ChatInputViewBinding binding_inputView = ChatInputViewBinding.bind(inputView);

      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.number_of_pinned_messages_text;
      MaterialTextView numberOfPinnedMessagesText = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPinnedMessagesText == null) {
        break missingId;
      }

      id = R.id.pinned_message_list;
      RecyclerView pinnedMessageList = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMessageList == null) {
        break missingId;
      }

      id = R.id.pinned_messages_button;
      LinearLayout pinnedMessagesButton = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMessagesButton == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout, or it throws ClassCastException.
      return new ChatGeneralFragmentBinding((CoordinatorLayout) rootView, closeButton,
          headerTitleText, headerView, binding_inputView, messageList, numberOfPinnedMessagesText,
          pinnedMessageList, pinnedMessagesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
