/*
 * Inflates or wraps the switch_item layout, a LinearLayoutCompat row holding a left text, a right
 * text and a switch, and keeps all three as typed fields. The inflate overloads build the tree and
 * pass it to bind, which finds the children by id in field-name order and throws naming the first
 * one missing. A built binding therefore always holds all three views.
 */
package space.melnotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import space.melnotia.app.R;

public final class SwitchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView leftText;

  @NonNull
  public final MaterialTextView rightText;

  @NonNull
  public final SwitchMaterial switchView;

  private SwitchItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView leftText, @NonNull MaterialTextView rightText,
      @NonNull SwitchMaterial switchView) {
    this.rootView = rootView;
    this.leftText = leftText;
    this.rightText = rightText;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root joins parent only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      // Checks run left text, right text, then switch: if only switch_view is absent, both text
      // lookups pass and the third break leaves id as R.id.switch_view for the message.
      id = R.id.left_text;
      MaterialTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_text;
      MaterialTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.switch_view;
      SwitchMaterial switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; a plain LinearLayout or another root type fails
      // this cast with ClassCastException.
      return new SwitchItemBinding((LinearLayoutCompat) rootView, leftText, rightText, switchView);
    }
    // getResourceName gives the full package:id/entry form, so the message ends with a name such
    // as <package>:id/switch_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
