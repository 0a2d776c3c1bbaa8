/*
 * Wraps the dialog_message layout, a LinearLayout root holding a title TextView, a body TextView
 * and an ImageView. Both inflate overloads inflate the layout and pass its root to bind. bind
 * resolves the three views by id and builds the binding only when all three are found; otherwise
 * it throws a NullPointerException naming the first id it could not find.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class DialogMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view to place in a dialog, since the three child fields live
   * inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView msgBody;

  @NonNull
  public final ImageView msgImage;

  @NonNull
  public final TextView msgTitle;

  private DialogMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView msgBody,
      @NonNull ImageView msgImage, @NonNull TextView msgTitle) {
    this.rootView = rootView;
    this.msgBody = msgBody;
    this.msgImage = msgImage;
    this.msgTitle = msgTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attaching; addView below does the attaching, so bind still
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // Checked in the order msgBody, msgImage, msgTitle. If both the image and the title are
    // missing, the message names msgImage.
    missingId: {
      id = R.id.msgBody;
      TextView msgBody = ViewBindings.findChildViewById(rootView, id);
      if (msgBody == null) {
        break missingId;
      }

      id = R.id.msgImage;
      ImageView msgImage = ViewBindings.findChildViewById(rootView, id);
      if (msgImage == null) {
        break missingId;
      }

      id = R.id.msgTitle;
      TextView msgTitle = ViewBindings.findChildViewById(rootView, id);
      if (msgTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or it throws ClassCastException.
      return new DialogMessageBinding((LinearLayout) rootView, msgBody, msgImage, msgTitle);
    }
    // id holds the id of the lookup that failed, because it is assigned before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
