/*
 * Wraps the activity_login layout in one object whose final fields hold the root ScrollView and
 * fourteen child views. These include text inputs, a checkbox, two LinearLayout forms, and a
 * Material TabLayout. Inflate creates the view tree and passes it to bind. Bind checks each id in
 * a fixed order and hands the found views to the private constructor in that same order. Because
 * bind stops at the first absent view, a layout with several missing ids reports only the earliest
 * one in the sequence.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.renvinor.player.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView btnPrivacy;

  @NonNull
  public final TextView btnServers;

  @NonNull
  public final TextView btnTrial;

  @NonNull
  public final CheckBox chkShowPass;

  @NonNull
  public final LinearLayout formM3u;

  @NonNull
  public final LinearLayout formXtream;

  @NonNull
  public final EditText inDns;

  @NonNull
  public final EditText inM3u;

  @NonNull
  public final EditText inPass;

  @NonNull
  public final EditText inUser;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TabLayout tabs;

  /**
   * Private, so the only way to get an instance is through bind, which has already confirmed that
   * all fourteen views exist.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull TextView appName,
      @NonNull Button btnLogin, @NonNull TextView btnPrivacy, @NonNull TextView btnServers,
      @NonNull TextView btnTrial, @NonNull CheckBox chkShowPass, @NonNull LinearLayout formM3u,
      @NonNull LinearLayout formXtream, @NonNull EditText inDns, @NonNull EditText inM3u,
      @NonNull EditText inPass, @NonNull EditText inUser, @NonNull ImageView logo,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.appName = appName;
    this.btnLogin = btnLogin;
    this.btnPrivacy = btnPrivacy;
    this.btnServers = btnServers;
    this.btnTrial = btnTrial;
    this.chkShowPass = chkShowPass;
    this.formM3u = formM3u;
    this.formXtream = formXtream;
    this.inDns = inDns;
    this.inM3u = inM3u;
    this.inPass = inPass;
    this.inUser = inUser;
    this.logo = logo;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the returned view is the layout's own root; the parent,
    // when given, is used only to build its layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Callers that pass true here must also pass a non-null parent, because addView is called on
    // it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is then reported.
    int id;
    // Lookups run in this fixed order, and each step assigns id before searching, so id always
    // matches the view that was not found.
    missingId: {
      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      TextView btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnServers;
      TextView btnServers = ViewBindings.findChildViewById(rootView, id);
      if (btnServers == null) {
        break missingId;
      }

      id = R.id.btnTrial;
      TextView btnTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnTrial == null) {
        break missingId;
      }

      id = R.id.chkShowPass;
      CheckBox chkShowPass = ViewBindings.findChildViewById(rootView, id);
      if (chkShowPass == null) {
        break missingId;
      }

      id = R.id.formM3u;
      LinearLayout formM3u = ViewBindings.findChildViewById(rootView, id);
      if (formM3u == null) {
        break missingId;
      }

      id = R.id.formXtream;
      LinearLayout formXtream = ViewBindings.findChildViewById(rootView, id);
      if (formXtream == null) {
        break missingId;
      }

      // Example: inDns is the ninth lookup, so if it is absent the eight views before it were
      // found and the five after it are never searched.
      id = R.id.inDns;
      EditText inDns = ViewBindings.findChildViewById(rootView, id);
      if (inDns == null) {
        break missingId;
      }

      id = R.id.inM3u;
      EditText inM3u = ViewBindings.findChildViewById(rootView, id);
      if (inM3u == null) {
        break missingId;
      }

      id = R.id.inPass;
      EditText inPass = ViewBindings.findChildViewById(rootView, id);
      if (inPass == null) {
        break missingId;
      }

      id = R.id.inUser;
      EditText inUser = ViewBindings.findChildViewById(rootView, id);
      if (inUser == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tabs;
      // TabLayout comes from the Material library; the assignment casts the result, so a view with
      // this id of another type throws ClassCastException rather than the missing-view error.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root cast to ScrollView happens only after all lookups succeed, so a wrong root type
      // surfaces as ClassCastException and only when no child is missing.
      return new ActivityLoginBinding((ScrollView) rootView, appName, btnLogin, btnPrivacy,
          btnServers, btnTrial, chkShowPass, formM3u, formXtream, inDns, inM3u, inPass, inUser,
          logo, tabs);
    }
    // The id is turned into its package:type/entry resource name so the message names the missing
    // view rather than giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
