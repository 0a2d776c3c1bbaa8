/*
 * Wraps the item_banner layout, a FrameLayout root holding one ImageView and one TextView. The
 * inflate overloads inflate the layout and hand its root to bind, which resolves both children by
 * id. The binding is built only if both are found; otherwise bind throws and names the missing id.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ItemBannerBinding implements ViewBinding {
  /**
   * Root of the layout, cast to FrameLayout in bind; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bimg;

  @NonNull
  public final TextView btitle;

  private ItemBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView bimg,
      @NonNull TextView btitle) {
    this.rootView = rootView;
    this.bimg = bimg;
    this.btitle = btitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the layout is inflated without parent layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind gets the FrameLayout itself; attaching, when asked,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // bimg is checked before btitle, so when both are missing the error names bimg.
    missingId: {
      id = R.id.bimg;
      ImageView bimg = ViewBindings.findChildViewById(rootView, id);
      if (bimg == null) {
        break missingId;
      }

      id = R.id.btitle;
      TextView btitle = ViewBindings.findChildViewById(rootView, id);
      if (btitle == null) {
        break missingId;
      }

      return new ItemBannerBinding((FrameLayout) rootView, bimg, btitle);
    }
    // getResourceName turns the failing id into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
