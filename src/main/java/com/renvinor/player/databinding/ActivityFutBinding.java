/*
 * Wraps the activity_fut layout in one object that holds the root LinearLayout and six child
 * views, one of them the app's own BoostWebView. The inflate overloads create the tree and
 * delegate to bind. Bind looks up each child, stops at the first absent one, and otherwise passes
 * them all to the private constructor. Fields are final and set once, so a binding stays tied to
 * the tree it was built from.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;
import com.renvinor.player.ui.BoostWebView;

public final class ActivityFutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnBrowser;

  @NonNull
  public final Button btnReload;

  @NonNull
  public final LinearLayout errorBox;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final BoostWebView web;

  /**
   * Private, so every instance passes through bind, where each argument has already been found
   * non-null.
   */
  private ActivityFutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnBrowser, @NonNull Button btnReload, @NonNull LinearLayout errorBox,
      @NonNull ProgressBar progress, @NonNull BoostWebView web) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBrowser = btnBrowser;
    this.btnReload = btnReload;
    this.errorBox = errorBox;
    this.progress = progress;
    this.web = web;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off at this call even when the caller asked for it, so the inflater
    // returns the new root rather than the parent; the parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_fut, parent, false);
    // A null parent together with attachToParent true fails at addView, so callers that attach
    // must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFutBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBrowser;
      TextView btnBrowser = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowser == null) {
        break missingId;
      }

      id = R.id.btnReload;
      Button btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.errorBox;
      LinearLayout errorBox = ViewBindings.findChildViewById(rootView, id);
      if (errorBox == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The result is cast to BoostWebView at this assignment, so a view with this id but of
      // another class throws ClassCastException here rather than being reported as missing.
      id = R.id.web;
      BoostWebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // All six lookups have passed by this point; a root that is not a LinearLayout still fails,
      // at this cast.
      return new ActivityFutBinding((LinearLayout) rootView, btnBack, btnBrowser, btnReload,
          errorBox, progress, web);
    }
    // Example: if btnBack and btnBrowser are found but btnReload is not, the three later lookups
    // never run and the message names btnReload's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
