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

/**
 * Wraps the item_ov_channel layout, a LinearLayout root holding an ImageView and two TextViews.
 * Both inflate overloads pass the inflated root to bind, which looks up chLogo, chName and chNum
 * by id in that order. A binding is returned only if all three exist; otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
public final class ItemOvChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chLogo;

  /**
   * chName and chNum are both TextView, so ids swapped in the layout would bind without error but
   * to the wrong views.
   */
  @NonNull
  public final TextView chName;

  @NonNull
  public final TextView chNum;

  private ItemOvChannelBinding(@NonNull LinearLayout rootView, @NonNull ImageView chLogo,
      @NonNull TextView chName, @NonNull TextView chNum) {
    this.rootView = rootView;
    this.chLogo = chLogo;
    this.chName = chName;
    this.chNum = chNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOvChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOvChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the channel root comes back from the inflater; addView below attaches it
    // when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_ov_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOvChannelBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // If chName and chNum are both absent, chName is reported since it is checked first.
    missingId: {
      id = R.id.chLogo;
      ImageView chLogo = ViewBindings.findChildViewById(rootView, id);
      if (chLogo == null) {
        break missingId;
      }

      id = R.id.chName;
      TextView chName = ViewBindings.findChildViewById(rootView, id);
      if (chName == null) {
        break missingId;
      }

      id = R.id.chNum;
      TextView chNum = ViewBindings.findChildViewById(rootView, id);
      if (chNum == null) {
        break missingId;
      }

      // Built after all three lookups succeed; the cast needs a LinearLayout root.
      return new ItemOvChannelBinding((LinearLayout) rootView, chLogo, chName, chNum);
    }
    // Turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
