/*
 * Holds the two text views of a poll header item, the poll type and the title. inflate builds
 * chat_poll_header_item and passes its root to bind, which finds both views by id under the root
 * and keeps them with the root LinearLayout in final fields.
 */
package space.melnotia.chat_sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import space.melnotia.chat_sdk.ui.R;

public final class ChatPollHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView pollTypeText;

  @NonNull
  public final MaterialTextView titleText;

  private ChatPollHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView pollTypeText, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.pollTypeText = pollTypeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatPollHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatPollHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root. With
    // attachToParent true it is then added by hand, and a null parent in that case throws.
    View root = inflater.inflate(R.layout.chat_poll_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatPollHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break here leaves it on the missing view. pollTypeText is
    // tried first, so a layout lacking both reports poll_type_text.
    missingId: {
      id = R.id.poll_type_text;
      MaterialTextView pollTypeText = ViewBindings.findChildViewById(rootView, id);
      if (pollTypeText == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ChatPollHeaderItemBinding((LinearLayout) rootView, pollTypeText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
