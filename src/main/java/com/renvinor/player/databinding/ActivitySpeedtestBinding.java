/*
 * Binds the activity_speedtest layout: a FrameLayout root holding a TextView btnClose, a
 * ProgressBar spLoading and a WebView web. Either inflate overload inflates the layout and hands
 * the root to bind. bind looks the three views up in that order and throws if one is absent. The
 * WebView is only referenced here; nothing in this class configures or loads it.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ActivitySpeedtestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as TextView, so the layout may use any TextView subclass for btnClose, but not a plain
   * View.
   */
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final ProgressBar spLoading;

  @NonNull
  public final WebView web;

  private ActivitySpeedtestBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose,
      @NonNull ProgressBar spLoading, @NonNull WebView web) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.spLoading = spLoading;
    this.web = web;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeedtestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeedtestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the root afterwards still lets bind receive the inflated root.
    // Letting the inflater attach it would make the inflater return the parent instead.
    View root = inflater.inflate(R.layout.activity_speedtest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeedtestBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported by name.
    int id;
    // A missing spLoading, for example, breaks out with id equal to R.id.spLoading, and web is
    // never looked up.
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.spLoading;
      ProgressBar spLoading = ViewBindings.findChildViewById(rootView, id);
      if (spLoading == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      return new ActivitySpeedtestBinding((FrameLayout) rootView, btnClose, spLoading, web);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
