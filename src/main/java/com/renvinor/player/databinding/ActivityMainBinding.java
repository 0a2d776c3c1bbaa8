/*
 * Wraps the activity_main layout in one object with the root LinearLayout and fifteen child views,
 * including a Material BottomNavigationView, image buttons, a ProgressBar, and a LinearLayout
 * named rows. Inflate builds the tree and then calls bind. Bind resolves every child in a fixed
 * order before it calls the private constructor, so a returned binding never has a null field. Any
 * absent child stops bind, which throws with that child's resource name.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renvinor.player.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final TextView btnContact;

  @NonNull
  public final TextView btnFut;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final ImageButton btnSync;

  @NonNull
  public final TextView empty;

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

  @NonNull
  public final LinearLayout rows;

  @NonNull
  public final TextView tvClock;

  @NonNull
  public final TextView tvExpiry;

  /**
   * Private; the constructor only stores references, so all lookups and checks happen in bind
   * before it is reached.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull BottomNavigationView bottomNav, @NonNull TextView btnContact,
      @NonNull TextView btnFut, @NonNull ImageButton btnSearch, @NonNull ImageButton btnSync,
      @NonNull TextView empty, @NonNull FrameLayout heroBox, @NonNull ImageView heroImg,
      @NonNull TextView heroSub, @NonNull TextView heroTitle, @NonNull ProgressBar loading,
      @NonNull LinearLayout rows, @NonNull TextView tvClock, @NonNull TextView tvExpiry) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.bottomNav = bottomNav;
    this.btnContact = btnContact;
    this.btnFut = btnFut;
    this.btnSearch = btnSearch;
    this.btnSync = btnSync;
    this.empty = empty;
    this.heroBox = heroBox;
    this.heroImg = heroImg;
    this.heroSub = heroSub;
    this.heroTitle = heroTitle;
    this.loading = loading;
    this.rows = rows;
    this.tvClock = tvClock;
    this.tvExpiry = tvExpiry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachment off lets the inflater derive layout params for the root
    // from it while still returning the root itself.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching here needs a non-null parent; a null parent with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is then reported.
    int id;
    // Lookups start from rootView, so R.id.empty and R.id.loading, which other layouts also use,
    // match only views inside this tree.
    missingId: {
      id = R.id.appLogo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      // BottomNavigationView comes from the Material library; the assignment casts the result, so
      // a view with this id of a different type throws ClassCastException.
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btnContact;
      TextView btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.btnFut;
      TextView btnFut = ViewBindings.findChildViewById(rootView, id);
      if (btnFut == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnSync;
      ImageButton btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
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
      LinearLayout rows = ViewBindings.findChildViewById(rootView, id);
      if (rows == null) {
        break missingId;
      }

      id = R.id.tvClock;
      TextView tvClock = ViewBindings.findChildViewById(rootView, id);
      if (tvClock == null) {
        break missingId;
      }

      // tvExpiry is the fifteenth and last lookup, so reaching the break from here means the
      // fourteen views before it were all found.
      id = R.id.tvExpiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      // The root is cast only once every child is found, so a root that is not a LinearLayout
      // throws ClassCastException instead of the missing-view error.
      return new ActivityMainBinding((LinearLayout) rootView, appLogo, bottomNav, btnContact,
          btnFut, btnSearch, btnSync, empty, heroBox, heroImg, heroSub, heroTitle, loading, rows,
          tvClock, tvExpiry);
    }
    // Example: if heroBox is absent, id holds R.id.heroBox, the message names that resource, and
    // heroImg and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
