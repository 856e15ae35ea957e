/*
 * Gives typed access to the views of the chat_message_item layout, whose FrameLayout root holds an
 * attachment RecyclerView, views for initials, name, role, time and message text, and a message
 * info container. bind resolves eight children by id under the root and also exposes the root
 * itself as messageView. The inflate overloads inflate the layout and hand its root to bind. A
 * binding is returned only when every child was found.
 */
package space.melnotia.chat_sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import space.melnotia.chat_sdk.ui.R;

public final class ChatMessageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView attachmentList;

  @NonNull
  public final MaterialTextView initialsText;

  @NonNull
  public final FrameLayout initialsView;

  @NonNull
  public final LinearLayout messageInfoView;

  @NonNull
  public final MaterialTextView messageText;

  /**
   * Same object as rootView, since the root carries this id instead of a child.
   */
  @NonNull
  public final FrameLayout messageView;

  @NonNull
  public final MaterialTextView nameText;

  @NonNull
  public final MaterialTextView roleText;

  @NonNull
  public final MaterialTextView timeText;

  private ChatMessageItemBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView attachmentList, @NonNull MaterialTextView initialsText,
      @NonNull FrameLayout initialsView, @NonNull LinearLayout messageInfoView,
      @NonNull MaterialTextView messageText, @NonNull FrameLayout messageView,
      @NonNull MaterialTextView nameText, @NonNull MaterialTextView roleText,
      @NonNull MaterialTextView timeText) {
    this.rootView = rootView;
    this.attachmentList = attachmentList;
    this.initialsText = initialsText;
    this.initialsView = initialsView;
    this.messageInfoView = messageInfoView;
    this.messageText = messageText;
    this.messageView = messageView;
    this.nameText = nameText;
    this.roleText = roleText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Nothing is attached, and the root gets no layout params derived from a container.
   */
  @NonNull
  public static ChatMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the item root bind expects. Attaching
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The lookup order is attachment_list, initials_text, initials_view, message_info_view,
    // message_text, then name_text, role_text and time_text. The first absent view ends the block.
    missingId: {
      id = R.id.attachment_list;
      RecyclerView attachmentList = ViewBindings.findChildViewById(rootView, id);
      if (attachmentList == null) {
        break missingId;
      }

      id = R.id.initials_text;
      MaterialTextView initialsText = ViewBindings.findChildViewById(rootView, id);
      if (initialsText == null) {
        break missingId;
      }

      id = R.id.initials_view;
      FrameLayout initialsView = ViewBindings.findChildViewById(rootView, id);
      if (initialsView == null) {
        break missingId;
      }

      id = R.id.message_info_view;
      LinearLayout messageInfoView = ViewBindings.findChildViewById(rootView, id);
      if (messageInfoView == null) {
        break missingId;
      }

      id = R.id.message_text;
      MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Taken from the root between lookups without changing id. A root that is not a FrameLayout
      // throws ClassCastException here, before name_text, role_text and time_text are even
      // checked.
      FrameLayout messageView = (FrameLayout) rootView;

      id = R.id.name_text;
      MaterialTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.role_text;
      MaterialTextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.time_text;
      MaterialTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new ChatMessageItemBinding((FrameLayout) rootView, attachmentList, initialsText,
          initialsView, messageInfoView, messageText, messageView, nameText, roleText, timeText);
    }
    // For example, if only role_text is absent, the six lookups before it succeed, time_text is
    // never tried, and the message carries the full resource name for role_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
