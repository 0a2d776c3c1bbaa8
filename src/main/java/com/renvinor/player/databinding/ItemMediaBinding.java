/*
 * Wraps the item_media layout, a LinearLayout root holding two ImageViews and two TextViews. Both
 * inflate overloads go through bind, which looks up fav, sub, thumb and title by id in that order.
 * bind returns a binding holding all four views, or throws a NullPointerException naming the first
 * id it could not find.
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

public final class ItemMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * fav and thumb share the ImageView type, as do sub and title, so ids swapped in the layout
   * would bind without error but to the wrong views.
   */
  @NonNull
  public final ImageView fav;

  @NonNull
  public final TextView sub;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView title;

  private ItemMediaBinding(@NonNull LinearLayout rootView, @NonNull ImageView fav,
      @NonNull TextView sub, @NonNull ImageView thumb, @NonNull TextView title) {
    this.rootView = rootView;
    this.fav = fav;
    this.sub = sub;
    this.thumb = thumb;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the root; with attachToParent true it is added
    // next, and a null parent then throws.
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // If sub and title are both missing, sub is reported because it is checked first.
    missingId: {
      id = R.id.fav;
      ImageView fav = ViewBindings.findChildViewById(rootView, id);
      if (fav == null) {
        break missingId;
      }

      id = R.id.sub;
      TextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; the cast requires a LinearLayout root.
      return new ItemMediaBinding((LinearLayout) rootView, fav, sub, thumb, title);
    }
    // Converts the failing id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
