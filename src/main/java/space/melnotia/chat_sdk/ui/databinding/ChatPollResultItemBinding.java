/*
 * Holds the views of one poll result row: the option name, a progress bar and the vote count text,
 * all under a FrameLayout root. inflate builds chat_poll_result_item and passes the root to bind.
 * bind finds the three children by id in that order and stores them in final fields; a missing
 * child ends the search with an exception naming it.
 */
package space.melnotia.chat_sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import space.melnotia.chat_sdk.ui.R;

public final class ChatPollResultItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView optionNameText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView voteCountText;

  private ChatPollResultItemBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView optionNameText, @NonNull ProgressBar progressBar,
      @NonNull MaterialTextView voteCountText) {
    this.rootView = rootView;
    this.optionNameText = optionNameText;
    this.progressBar = progressBar;
    this.voteCountText = voteCountText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatPollResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatPollResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params while inflating. It receives the view through
    // addView only if attachToParent is true, and must then be non-null.
    View root = inflater.inflate(R.layout.chat_poll_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatPollResultItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, if progress_bar is absent, the second lookup breaks with id equal to
    // R.id.progress_bar and vote_count_text is never searched.
    missingId: {
      id = R.id.option_name_text;
      MaterialTextView optionNameText = ViewBindings.findChildViewById(rootView, id);
      if (optionNameText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.vote_count_text;
      MaterialTextView voteCountText = ViewBindings.findChildViewById(rootView, id);
      if (voteCountText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ChatPollResultItemBinding((FrameLayout) rootView, optionNameText, progressBar,
          voteCountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
