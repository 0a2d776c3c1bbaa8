/*
 * Gives typed access to the fourteen required views of the activity_settings layout, whose root is
 * a ScrollView. Both inflate overloads inflate that layout and route the root through bind. bind
 * resolves each child by id in a fixed order and throws on the first absent one; it calls the
 * private constructor only when all fourteen are found. Each field is public final and set once
 * there, so a binding either has every view or does not exist.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.renvinor.player.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final Button btnGestorDebug;

  @NonNull
  public final Button btnJogos;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnPin;

  @NonNull
  public final Button btnPrivacy;

  @NonNull
  public final Button btnServer;

  @NonNull
  public final Button btnSincronizar;

  @NonNull
  public final Button btnSpeed;

  @NonNull
  public final Button btnSupport;

  @NonNull
  public final Button btnUpdate;

  /**
   * Both switches are typed MaterialSwitch, so the layout entries for swParental and swTheme must
   * be MaterialSwitch views. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialSwitch swParental;

  @NonNull
  public final MaterialSwitch swTheme;

  @NonNull
  public final TextView version;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views already
   * checked for null.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull TextView account,
      @NonNull Button btnGestorDebug, @NonNull Button btnJogos, @NonNull Button btnLogout,
      @NonNull Button btnPin, @NonNull Button btnPrivacy, @NonNull Button btnServer,
      @NonNull Button btnSincronizar, @NonNull Button btnSpeed, @NonNull Button btnSupport,
      @NonNull Button btnUpdate, @NonNull MaterialSwitch swParental, @NonNull MaterialSwitch swTheme,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.account = account;
    this.btnGestorDebug = btnGestorDebug;
    this.btnJogos = btnJogos;
    this.btnLogout = btnLogout;
    this.btnPin = btnPin;
    this.btnPrivacy = btnPrivacy;
    this.btnServer = btnServer;
    this.btnSincronizar = btnSincronizar;
    this.btnSpeed = btnSpeed;
    this.btnSupport = btnSupport;
    this.btnUpdate = btnUpdate;
    this.swParental = swParental;
    this.swTheme = swTheme;
    this.version = version;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater: the root is always inflated detached and
    // added below. Because addView is called on parent, a null parent is not allowed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported by name.
    int id;
    // A break exits this block, skipping the constructor, and the statements after it turn the
    // last assigned id into the error. Lookups stop at the first miss, so a layout lacking both
    // btnPin and version reports only btnPin.
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.btnGestorDebug;
      Button btnGestorDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnGestorDebug == null) {
        break missingId;
      }

      id = R.id.btnJogos;
      Button btnJogos = ViewBindings.findChildViewById(rootView, id);
      if (btnJogos == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnPin;
      Button btnPin = ViewBindings.findChildViewById(rootView, id);
      if (btnPin == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      Button btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnServer;
      Button btnServer = ViewBindings.findChildViewById(rootView, id);
      if (btnServer == null) {
        break missingId;
      }

      id = R.id.btnSincronizar;
      Button btnSincronizar = ViewBindings.findChildViewById(rootView, id);
      if (btnSincronizar == null) {
        break missingId;
      }

      id = R.id.btnSpeed;
      Button btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      Button btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.swParental;
      MaterialSwitch swParental = ViewBindings.findChildViewById(rootView, id);
      if (swParental == null) {
        break missingId;
      }

      id = R.id.swTheme;
      MaterialSwitch swTheme = ViewBindings.findChildViewById(rootView, id);
      if (swTheme == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; all fourteen views are non-null by
      // this point.
      return new ActivitySettingsBinding((ScrollView) rootView, account, btnGestorDebug, btnJogos,
          btnLogout, btnPin, btnPrivacy, btnServer, btnSincronizar, btnSpeed, btnSupport, btnUpdate,
          swParental, swTheme, version);
    }
    // For a missing swTheme, getResourceName yields a name ending in id/swTheme, and that full
    // name is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than returning null, so callers of bind and inflate never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
