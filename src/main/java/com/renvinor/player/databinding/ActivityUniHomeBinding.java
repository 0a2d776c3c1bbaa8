/*
 * Binds the activity_uni_home layout, whose FrameLayout root holds nineteen required views. These
 * are a VideoView, two ImageViews, the heroBox FrameLayout, heroTitle and heroSub, a ProgressBar,
 * a RecyclerView, the empty TextView, seven TextView tabs plus the ImageButton tabSync, and
 * tvClock and tvExpiry. Both inflate overloads funnel into bind, which checks each id in
 * declaration order and throws on the first absent one. Only a complete set reaches the private
 * constructor, so every field is non-null for the binding's lifetime.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ActivityUniHomeBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot with its FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView adVideo;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView empty;

  /**
   * heroBox, heroImg, heroSub and heroTitle are each looked up from the root, not from heroBox, so
   * bind does not depend on which of them sit inside heroBox.
   */
  @NonNull
  public final FrameLayout heroBox;

  @NonNull
  public final ImageView heroImg;

  @NonNull
  public final TextView heroSub;

  @NonNull
  public final TextView heroTitle;

  @NonNull
  public final ProgressBar loading;

  /**
   * rows is bound with no adapter or layout manager; both must be set on it before it can show
   * items.
   */
  @NonNull
  public final RecyclerView rows;

  @NonNull
  public final TextView tabFav;

  @NonNull
  public final TextView tabFut;

  @NonNull
  public final TextView tabLive;

  @NonNull
  public final TextView tabMovies;

  @NonNull
  public final TextView tabSearch;

  @NonNull
  public final TextView tabSeries;

  @NonNull
  public final TextView tabSettings;

  /**
   * Unlike the other tab fields, tabSync is an ImageButton, so its layout entry must be an
   * ImageButton or subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final ImageButton tabSync;

  @NonNull
  public final TextView tvClock;

  @NonNull
  public final TextView tvExpiry;

  /**
   * Twenty parameters, one per field, in the same order bind collects them. Reordering one list
   * without the other would swap views of the same type, such as two TextViews, with no compile
   * error.
   */
  private ActivityUniHomeBinding(@NonNull FrameLayout rootView, @NonNull VideoView adVideo,
      @NonNull ImageView appLogo, @NonNull TextView empty, @NonNull FrameLayout heroBox,
      @NonNull ImageView heroImg, @NonNull TextView heroSub, @NonNull TextView heroTitle,
      @NonNull ProgressBar loading, @NonNull RecyclerView rows, @NonNull TextView tabFav,
      @NonNull TextView tabFut, @NonNull TextView tabLive, @NonNull TextView tabMovies,
      @NonNull TextView tabSearch, @NonNull TextView tabSeries, @NonNull TextView tabSettings,
      @NonNull ImageButton tabSync, @NonNull TextView tvClock, @NonNull TextView tvExpiry) {
    this.rootView = rootView;
    this.adVideo = adVideo;
    this.appLogo = appLogo;
    this.empty = empty;
    this.heroBox = heroBox;
    this.heroImg = heroImg;
    this.heroSub = heroSub;
    this.heroTitle = heroTitle;
    this.loading = loading;
    this.rows = rows;
    this.tabFav = tabFav;
    this.tabFut = tabFut;
    this.tabLive = tabLive;
    this.tabMovies = tabMovies;
    this.tabSearch = tabSearch;
    this.tabSeries = tabSeries;
    this.tabSettings = tabSettings;
    this.tabSync = tabSync;
    this.tvClock = tvClock;
    this.tvExpiry = tvExpiry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUniHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUniHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The real parent only informs the layout params. Attaching is done below by addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_uni_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUniHomeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported by name.
    int id;
    // Nineteen lookups run in sequence; a break at any of them skips the rest and the constructor
    // call. If adVideo is present but appLogo is not, id is R.id.appLogo when the block is left,
    // and that name goes into the exception.
    missingId: {
      id = R.id.adVideo;
      VideoView adVideo = ViewBindings.findChildViewById(rootView, id);
      if (adVideo == null) {
        break missingId;
      }

      id = R.id.appLogo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.heroBox;
      FrameLayout heroBox = ViewBindings.findChildViewById(rootView, id);
      if (heroBox == null) {
        break missingId;
      }

      id = R.id.heroImg;
      ImageView heroImg = ViewBindings.findChildViewById(rootView, id);
      if (heroImg == null) {
        break missingId;
      }

      id = R.id.heroSub;
      TextView heroSub = ViewBindings.findChildViewById(rootView, id);
      if (heroSub == null) {
        break missingId;
      }

      id = R.id.heroTitle;
      TextView heroTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rows;
      RecyclerView rows = ViewBindings.findChildViewById(rootView, id);
      if (rows == null) {
        break missingId;
      }

      id = R.id.tabFav;
      TextView tabFav = ViewBindings.findChildViewById(rootView, id);
      if (tabFav == null) {
        break missingId;
      }

      id = R.id.tabFut;
      TextView tabFut = ViewBindings.findChildViewById(rootView, id);
      if (tabFut == null) {
        break missingId;
      }

      id = R.id.tabLive;
      TextView tabLive = ViewBindings.findChildViewById(rootView, id);
      if (tabLive == null) {
        break missingId;
      }

      id = R.id.tabMovies;
      TextView tabMovies = ViewBindings.findChildViewById(rootView, id);
      if (tabMovies == null) {
        break missingId;
      }

      id = R.id.tabSearch;
      TextView tabSearch = ViewBindings.findChildViewById(rootView, id);
      if (tabSearch == null) {
        break missingId;
      }

      id = R.id.tabSeries;
      TextView tabSeries = ViewBindings.findChildViewById(rootView, id);
      if (tabSeries == null) {
        break missingId;
      }

      id = R.id.tabSettings;
      TextView tabSettings = ViewBindings.findChildViewById(rootView, id);
      if (tabSettings == null) {
        break missingId;
      }

      id = R.id.tabSync;
      ImageButton tabSync = ViewBindings.findChildViewById(rootView, id);
      if (tabSync == null) {
        break missingId;
      }

      id = R.id.tvClock;
      TextView tvClock = ViewBindings.findChildViewById(rootView, id);
      if (tvClock == null) {
        break missingId;
      }

      id = R.id.tvExpiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; after it, the binding holds all nineteen non-null
      // views.
      return new ActivityUniHomeBinding((FrameLayout) rootView, adVideo, appLogo, empty, heroBox,
          heroImg, heroSub, heroTitle, loading, rows, tabFav, tabFut, tabLive, tabMovies, tabSearch,
          tabSeries, tabSettings, tabSync, tvClock, tvExpiry);
    }
    // getResourceName turns the failing id into its package:type/entry name, ending in id/tvExpiry
    // if only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, which propagates unchanged through both inflate overloads to
    // their caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
