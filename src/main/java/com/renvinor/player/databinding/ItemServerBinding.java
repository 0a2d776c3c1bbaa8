/*
 * Wraps the item_server layout: its LinearLayout root, the TextViews btnDel, btnEdit, name and
 * src, and a nested LinearLayout rowBody. Both inflate overloads end in bind, which resolves every
 * child once, so later reads of the public fields need no further lookups.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ItemServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDel;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout rowBody;

  @NonNull
  public final TextView src;

  private ItemServerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDel,
      @NonNull TextView btnEdit, @NonNull TextView name, @NonNull LinearLayout rowBody,
      @NonNull TextView src) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.btnEdit = btnEdit;
    this.name = name;
    this.rowBody = rowBody;
    this.src = src;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-supplied layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params suit it. Attaching is left to the
    // addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the lookup in progress, so after a break it names the first missing child.
    // For example, if btnDel is found but btnEdit is not, the exception reports btnEdit's resource
    // name and the name, rowBody and src lookups never run.
    missingId: {
      id = R.id.btnDel;
      TextView btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rowBody;
      LinearLayout rowBody = ViewBindings.findChildViewById(rootView, id);
      if (rowBody == null) {
        break missingId;
      }

      id = R.id.src;
      TextView src = ViewBindings.findChildViewById(rootView, id);
      if (src == null) {
        break missingId;
      }

      // The cast requires the passed view itself to be a LinearLayout; any other root type throws
      // ClassCastException even when all five children exist.
      return new ItemServerBinding((LinearLayout) rootView, btnDel, btnEdit, name, rowBody, src);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
