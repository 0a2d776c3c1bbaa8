/*
 * Wraps the dialog_edit_server layout, a ScrollView root holding four EditText inputs, so callers
 * can reach each input through a final field without repeated lookups. Both inflate overloads end
 * in bind, which finds each input by id in a fixed order and builds the binding only when all four
 * exist. If any is absent, bind throws and names the first absent id.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class DialogEditServerBinding implements ViewBinding {
  /**
   * The layout's root; bind casts it to ScrollView, so a layout with another root type fails there
   * with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText inEditHost;

  @NonNull
  public final EditText inEditName;

  @NonNull
  public final EditText inEditPass;

  @NonNull
  public final EditText inEditUser;

  private DialogEditServerBinding(@NonNull ScrollView rootView, @NonNull EditText inEditHost,
      @NonNull EditText inEditName, @NonNull EditText inEditPass, @NonNull EditText inEditUser) {
    this.rootView = rootView;
    this.inEditHost = inEditHost;
    this.inEditName = inEditName;
    this.inEditPass = inEditPass;
    this.inEditUser = inEditUser;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the returned view is the layout root and
    // not the parent, while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_edit_server, parent, false);
    // With attachToParent true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditServerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // The lookups run in field order, so if both inEditName and inEditUser are missing, the
    // exception names inEditName.
    missingId: {
      id = R.id.inEditHost;
      EditText inEditHost = ViewBindings.findChildViewById(rootView, id);
      if (inEditHost == null) {
        break missingId;
      }

      id = R.id.inEditName;
      EditText inEditName = ViewBindings.findChildViewById(rootView, id);
      if (inEditName == null) {
        break missingId;
      }

      id = R.id.inEditPass;
      EditText inEditPass = ViewBindings.findChildViewById(rootView, id);
      if (inEditPass == null) {
        break missingId;
      }

      id = R.id.inEditUser;
      EditText inEditUser = ViewBindings.findChildViewById(rootView, id);
      if (inEditUser == null) {
        break missingId;
      }

      return new DialogEditServerBinding((ScrollView) rootView, inEditHost, inEditName, inEditPass,
          inEditUser);
    }
    // getResourceName gives the full package:type/entry form, so the message ends with id/ and the
    // entry name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
