/*
 * Wraps the item_mobile_poster layout, a LinearLayout root holding an ImageView and a TextView.
 * Inflating through either overload leads to bind, which looks up both views by id. When both
 * exist, a binding holding them is returned; when one is absent, bind throws naming that id.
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

public final class ItemMobilePosterBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView ptitle;

  private ItemMobilePosterBinding(@NonNull LinearLayout rootView, @NonNull ImageView poster,
      @NonNull TextView ptitle) {
    this.rootView = rootView;
    this.poster = poster;
    this.ptitle = ptitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMobilePosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMobilePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind always receives the layout root; when attachToParent is true,
    // addView does the attaching and parent must not be null.
    View root = inflater.inflate(R.layout.item_mobile_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMobilePosterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // poster is looked up before ptitle, so a layout lacking both reports poster.
    missingId: {
      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.ptitle;
      TextView ptitle = ViewBindings.findChildViewById(rootView, id);
      if (ptitle == null) {
        break missingId;
      }

      return new ItemMobilePosterBinding((LinearLayout) rootView, poster, ptitle);
    }
    // The failing id becomes a package:type/entry name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
