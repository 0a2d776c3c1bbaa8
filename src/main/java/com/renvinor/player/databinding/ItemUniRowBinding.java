/*
 * Wraps the item_uni_row layout: a LinearLayout root containing a RecyclerView rowRv and a
 * TextView rowTitle. Either inflate overload or a direct bind call yields an instance whose two
 * child references are resolved once and then kept for later reads.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ItemUniRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rowRv;

  @NonNull
  public final TextView rowTitle;

  private ItemUniRowBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rowRv,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowRv = rowRv;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUniRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUniRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, and the parent only supplies layout params. A true
    // attachToParent makes the next step call addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_uni_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUniRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // rowRv is checked before rowTitle, and id is left at whichever lookup failed. With rowRv
    // absent, the exception reports rowRv's resource name and rowTitle is not looked up.
    missingId: {
      id = R.id.rowRv;
      RecyclerView rowRv = ViewBindings.findChildViewById(rootView, id);
      if (rowRv == null) {
        break missingId;
      }

      id = R.id.rowTitle;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // The cast holds only when rootView is a LinearLayout; any other root throws
      // ClassCastException even with both children present.
      return new ItemUniRowBinding((LinearLayout) rootView, rowRv, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
