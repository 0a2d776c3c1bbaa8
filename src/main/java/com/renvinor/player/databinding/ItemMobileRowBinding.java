/*
 * Wraps the item_mobile_row layout, a LinearLayout root holding a RecyclerView and a TextView. The
 * inflate overloads inflate the layout and hand the root to bind, which finds both views by id.
 * bind returns the binding when both are present, and otherwise throws a NullPointerException
 * naming the absent id.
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

public final class ItemMobileRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RecyclerView inside the row; it is looked up before rowTitle in bind.
   */
  @NonNull
  public final RecyclerView rowRv;

  @NonNull
  public final TextView rowTitle;

  private ItemMobileRowBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rowRv,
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
  public static ItemMobileRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row with no parent, leaving it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMobileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row root, not the parent, is what bind receives; addView attaches
    // it afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mobile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMobileRowBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // With rowRv and rowTitle both missing, rowRv is named because the block breaks at the first
    // failed lookup.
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

      // The LinearLayout cast throws ClassCastException if the row layout has a different root
      // type.
      return new ItemMobileRowBinding((LinearLayout) rootView, rowRv, rowTitle);
    }
    // Gives the missing id's full resource name, ending in id/ and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
