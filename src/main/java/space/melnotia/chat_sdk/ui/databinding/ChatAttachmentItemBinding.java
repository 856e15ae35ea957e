/*
 * Holds typed references to the views of the chat_attachment_item layout so callers can reach them
 * without repeated lookups. A binding is built only through bind, which both inflate overloads
 * call after inflating the layout. bind resolves each required child by id under the root, and the
 * private constructor just stores what bind found. If any child is absent, bind throws before an
 * instance exists, so every public field of a returned binding is non-null. The root must be a
 * ConstraintLayout, and that same object is exposed both by getRoot and as attachmentView.
 */
package space.melnotia.chat_sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.chat_sdk.ui.R;

public final class ChatAttachmentItemBinding implements ViewBinding {
  /**
   * The inflated top-level view, kept private and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView attachmentActionButton;

  @NonNull
  public final CircularProgressIndicator attachmentActionProgressView;

  @NonNull
  public final FrameLayout attachmentActionView;

  @NonNull
  public final View attachmentContentBackgroundView;

  @NonNull
  public final MaterialTextView attachmentFileDescriptionText;

  @NonNull
  public final MaterialTextView attachmentFileNameText;

  @NonNull
  public final MaterialTextView attachmentTypeText;

  /**
   * Refers to the same object as rootView, because the layout's root carries this id rather than a
   * child.
   */
  @NonNull
  public final ConstraintLayout attachmentView;

  private ChatAttachmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView attachmentActionButton,
      @NonNull CircularProgressIndicator attachmentActionProgressView,
      @NonNull FrameLayout attachmentActionView, @NonNull View attachmentContentBackgroundView,
      @NonNull MaterialTextView attachmentFileDescriptionText,
      @NonNull MaterialTextView attachmentFileNameText,
      @NonNull MaterialTextView attachmentTypeText, @NonNull ConstraintLayout attachmentView) {
    this.rootView = rootView;
    this.attachmentActionButton = attachmentActionButton;
    this.attachmentActionProgressView = attachmentActionProgressView;
    this.attachmentActionView = attachmentActionView;
    this.attachmentContentBackgroundView = attachmentContentBackgroundView;
    this.attachmentFileDescriptionText = attachmentFileDescriptionText;
    this.attachmentFileNameText = attachmentFileNameText;
    this.attachmentTypeText = attachmentTypeText;
    this.attachmentView = attachmentView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add it to a view tree itself.
   */
  @NonNull
  public static ChatAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater even when not attaching, so the root's layout params are
   * built for that parent, and attaching is then done by hand. parent may be null only when
   * attachToParent is false, since addView is called on it otherwise.
   */
  @NonNull
  public static ChatAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because the inflater returns the parent rather than the
    // new view when it attaches, and bind must receive the item's own root.
    View root = inflater.inflate(R.layout.chat_attachment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the seven child views in a fixed order and returns a binding. For example, if
   * attachment_file_name_text is absent, the five earlier lookups succeed, id is left at that
   * resource, and the break lands on the error path with that name.
   */
  @NonNull
  public static ChatAttachmentItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return, so reaching the lines after it means a
    // lookup failed.
    missingId: {
      id = R.id.attachment_action_button;
      ShapeableImageView attachmentActionButton = ViewBindings.findChildViewById(rootView, id);
      if (attachmentActionButton == null) {
        break missingId;
      }

      id = R.id.attachment_action_progress_view;
      CircularProgressIndicator attachmentActionProgressView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentActionProgressView == null) {
        break missingId;
      }

      id = R.id.attachment_action_view;
      FrameLayout attachmentActionView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentActionView == null) {
        break missingId;
      }

      id = R.id.attachment_content_background_view;
      View attachmentContentBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContentBackgroundView == null) {
        break missingId;
      }

      id = R.id.attachment_file_description_text;
      MaterialTextView attachmentFileDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFileDescriptionText == null) {
        break missingId;
      }

      id = R.id.attachment_file_name_text;
      MaterialTextView attachmentFileNameText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFileNameText == null) {
        break missingId;
      }

      id = R.id.attachment_type_text;
      MaterialTextView attachmentTypeText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentTypeText == null) {
        break missingId;
      }

      // No lookup here: the layout root is this view, so id stays at attachment_type_text. A root
      // that is not a ConstraintLayout throws ClassCastException at this cast.
      ConstraintLayout attachmentView = (ConstraintLayout) rootView;

      return new ChatAttachmentItemBinding((ConstraintLayout) rootView, attachmentActionButton,
          attachmentActionProgressView, attachmentActionView, attachmentContentBackgroundView,
          attachmentFileDescriptionText, attachmentFileNameText, attachmentTypeText,
          attachmentView);
    }
    // getResourceName turns the numeric id into its full resource name for the message. Only the
    // first missing view in lookup order is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
