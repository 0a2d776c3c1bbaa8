/*
 * Wraps the activity_player layout in one object with the root FrameLayout and nine child views.
 * These include two RecyclerViews, a ProgressBar, two LinearLayouts with text views, and a media3
 * PlayerView. The inflate overloads create the tree and delegate to bind. Bind finds each child in
 * a fixed order and, when all are present, builds the binding through the private constructor. A
 * binding's fields never change after construction, so it stays tied to the one view tree passed
 * to bind.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView catList;

  @NonNull
  public final LinearLayout chBanner;

  @NonNull
  public final TextView chBannerCat;

  @NonNull
  public final TextView chBannerName;

  @NonNull
  public final RecyclerView chList;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView ovTitle;

  @NonNull
  public final LinearLayout overlay;

  @NonNull
  public final PlayerView playerView;

  /**
   * Private, so instances come only from bind, whose lookups have already ensured that all nine
   * arguments are non-null.
   */
  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView catList,
      @NonNull LinearLayout chBanner, @NonNull TextView chBannerCat,
      @NonNull TextView chBannerName, @NonNull RecyclerView chList, @NonNull ProgressBar loading,
      @NonNull TextView ovTitle, @NonNull LinearLayout overlay, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.catList = catList;
    this.chBanner = chBanner;
    this.chBannerCat = chBannerCat;
    this.chBannerName = chBannerName;
    this.chList = chList;
    this.loading = loading;
    this.ovTitle = ovTitle;
    this.overlay = overlay;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off at inflation even when the caller requested it, so the root view is
    // returned and can be attached below; the parent still provides its layout params.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is then reported.
    int id;
    // Each step sets id before its lookup, so when a break happens id is the id of the view that
    // was not found, and earlier ids are not reported.
    missingId: {
      id = R.id.catList;
      RecyclerView catList = ViewBindings.findChildViewById(rootView, id);
      if (catList == null) {
        break missingId;
      }

      id = R.id.chBanner;
      LinearLayout chBanner = ViewBindings.findChildViewById(rootView, id);
      if (chBanner == null) {
        break missingId;
      }

      id = R.id.chBannerCat;
      TextView chBannerCat = ViewBindings.findChildViewById(rootView, id);
      if (chBannerCat == null) {
        break missingId;
      }

      id = R.id.chBannerName;
      TextView chBannerName = ViewBindings.findChildViewById(rootView, id);
      if (chBannerName == null) {
        break missingId;
      }

      id = R.id.chList;
      RecyclerView chList = ViewBindings.findChildViewById(rootView, id);
      if (chList == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Example: if ovTitle is absent, the six views before it were found, overlay and playerView
      // are never searched, and the message names ovTitle.
      id = R.id.ovTitle;
      TextView ovTitle = ViewBindings.findChildViewById(rootView, id);
      if (ovTitle == null) {
        break missingId;
      }

      id = R.id.overlay;
      LinearLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.playerView;
      // PlayerView comes from the media3 UI library; the assignment casts the result, so a view
      // with this id of another type throws ClassCastException rather than being reported as
      // missing.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all nine lookups succeed, so a wrong root type is
      // reported as ClassCastException and only when no child is missing.
      return new ActivityPlayerBinding((FrameLayout) rootView, catList, chBanner, chBannerCat,
          chBannerName, chList, loading, ovTitle, overlay, playerView);
    }
    // The integer id is turned into its package:type/entry resource name so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
