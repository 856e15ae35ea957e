/*
 * Holds references to the views of a pinned message row: the initials badge, name, role, time and
 * pinned labels, the message text and an attachment list. inflate builds chat_pinned_message_item
 * and hands the root to bind, which looks up each child by id in a fixed order and fails on the
 * first one absent. The root LinearLayout is stored twice, as rootView and as messageView, so both
 * fields always point at the same object.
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

public final class ChatPinnedMessageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
   * This view is not looked up by id; bind assigns the root itself here, so it is the same view
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout messageView;

  @NonNull
  public final MaterialTextView nameText;

  @NonNull
  public final MaterialTextView pinnedText;

  @NonNull
  public final MaterialTextView roleText;

  @NonNull
  public final MaterialTextView timeText;

  private ChatPinnedMessageItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachmentList, @NonNull MaterialTextView initialsText,
      @NonNull FrameLayout initialsView, @NonNull LinearLayout messageInfoView,
      @NonNull MaterialTextView messageText, @NonNull LinearLayout messageView,
      @NonNull MaterialTextView nameText, @NonNull MaterialTextView pinnedText,
      @NonNull MaterialTextView roleText, @NonNull MaterialTextView timeText) {
    this.rootView = rootView;
    this.attachmentList = attachmentList;
    this.initialsText = initialsText;
    this.initialsView = initialsView;
    this.messageInfoView = messageInfoView;
    this.messageText = messageText;
    this.messageView = messageView;
    this.nameText = nameText;
    this.pinnedText = pinnedText;
    this.roleText = roleText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatPinnedMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatPinnedMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the inflated root rather than the
    // parent. Attaching happens by hand, and attachToParent true with a null parent throws when
    // addView is called.
    View root = inflater.inflate(R.layout.chat_pinned_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatPinnedMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a break leaves id naming the missing view. The
    // checks stop at the first miss, and later views are not looked for.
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

      // The root is reused as messageView without a search; the cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      LinearLayout messageView = (LinearLayout) rootView;

      id = R.id.name_text;
      MaterialTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.pinned_text;
      MaterialTextView pinnedText = ViewBindings.findChildViewById(rootView, id);
      if (pinnedText == null) {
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

      return new ChatPinnedMessageItemBinding((LinearLayout) rootView, attachmentList, initialsText,
          initialsView, messageInfoView, messageText, messageView, nameText, pinnedText, roleText,
          timeText);
    }
    // getResourceName gives the full package:type/entry name. For example, if role_text is absent
    // after name_text and pinned_text were found, the message ends with the id/role_text entry of
    // the owning package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
