/*
 * Holds typed references to the views of the activity_server_select layout. Both inflate overloads
 * inflate that layout and pass its root to bind. bind looks up seven required children by id. It
 * either throws at the first missing one or passes them all to the private constructor, where the
 * public final fields are set once and never change.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ActivityServerSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnManual;

  @NonNull
  public final Button btnTrial;

  @NonNull
  public final TextView cardLast;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView subtitle;

  private ActivityServerSelectBinding(@NonNull LinearLayout rootView, @NonNull Button btnManual,
      @NonNull Button btnTrial, @NonNull TextView cardLast, @NonNull TextView empty,
      @NonNull RecyclerView list, @NonNull SwipeRefreshLayout refresh,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.btnManual = btnManual;
    this.btnTrial = btnTrial;
    this.cardLast = cardLast;
    this.empty = empty;
    this.list = list;
    this.refresh = refresh;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params of the parent's type. Attaching
    // happens in the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_server_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerSelectBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported by name.
    int id;
    // A break skips the constructor call and falls through to the throw, with id still holding the
    // failed lookup. Lookups run in this order, so if btnTrial and empty are both absent, only
    // btnTrial is reported.
    missingId: {
      id = R.id.btnManual;
      Button btnManual = ViewBindings.findChildViewById(rootView, id);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.btnTrial;
      Button btnTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnTrial == null) {
        break missingId;
      }

      id = R.id.cardLast;
      TextView cardLast = ViewBindings.findChildViewById(rootView, id);
      if (cardLast == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityServerSelectBinding((LinearLayout) rootView, btnManual, btnTrial,
          cardLast, empty, list, refresh, subtitle);
    }
    // getResourceName returns the package:type/entry form, so a missing btnTrial gives a message
    // ending in id/btnTrial.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
