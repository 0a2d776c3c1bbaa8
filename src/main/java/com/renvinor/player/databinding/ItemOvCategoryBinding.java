/*
 * Wraps the item_ov_category layout, whose root is a single TextView with no child fields. bind
 * only null-checks and casts the root.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinor.player.R;

public final class ItemOvCategoryBinding implements ViewBinding {
  /**
   * The only view held; getRoot returns it as a TextView.
   */
  @NonNull
  private final TextView rootView;

  private ItemOvCategoryBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOvCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOvCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the TextView root; attaching with a null parent would throw
    // at addView.
    View root = inflater.inflate(R.layout.item_ov_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOvCategoryBinding bind(@NonNull View rootView) {
    // Stops a null root from producing a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemOvCategoryBinding((TextView) rootView);
  }
}
