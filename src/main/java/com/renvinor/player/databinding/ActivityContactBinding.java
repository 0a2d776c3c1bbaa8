/*
 * Wraps the activity_contact layout in one object whose final fields hold the root ScrollView and
 * five child views. Inflate builds the view tree and passes it to bind, and bind can also take a
 * tree that already exists. Bind is the only route to the private constructor, so it either
 * returns an instance with every field set or throws.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCopyPix;

  @NonNull
  public final Button btnWhats;

  @NonNull
  public final TextView pixLabel;

  @NonNull
  public final TextView pixName;

  @NonNull
  public final ImageView qr;

  private ActivityContactBinding(@NonNull ScrollView rootView, @NonNull Button btnCopyPix,
      @NonNull Button btnWhats, @NonNull TextView pixLabel, @NonNull TextView pixName,
      @NonNull ImageView qr) {
    this.rootView = rootView;
    this.btnCopyPix = btnCopyPix;
    this.btnWhats = btnWhats;
    this.pixLabel = pixLabel;
    this.pixName = pixName;
    this.qr = qr;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even with attachment off so the inflater can build the root's layout
    // params from it; attaching by hand keeps the inflated root, not the parent, as the view
    // handed to bind.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.btnCopyPix;
      Button btnCopyPix = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyPix == null) {
        break missingId;
      }

      id = R.id.btnWhats;
      Button btnWhats = ViewBindings.findChildViewById(rootView, id);
      if (btnWhats == null) {
        break missingId;
      }

      id = R.id.pixLabel;
      TextView pixLabel = ViewBindings.findChildViewById(rootView, id);
      if (pixLabel == null) {
        break missingId;
      }

      id = R.id.pixName;
      TextView pixName = ViewBindings.findChildViewById(rootView, id);
      if (pixName == null) {
        break missingId;
      }

      id = R.id.qr;
      ImageView qr = ViewBindings.findChildViewById(rootView, id);
      if (qr == null) {
        break missingId;
      }

      // The cast runs only after all five lookups pass, so a root that has every id but is not a
      // ScrollView fails with ClassCastException rather than the missing-view error.
      return new ActivityContactBinding((ScrollView) rootView, btnCopyPix, btnWhats, pixLabel,
          pixName, qr);
    }
    // Example: if btnCopyPix is found but btnWhats is not, id still holds R.id.btnWhats here, and
    // the message names that resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
