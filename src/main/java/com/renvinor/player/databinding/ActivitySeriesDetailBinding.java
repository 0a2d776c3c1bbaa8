/*
 * Wraps the activity_series_detail layout in one object with the root LinearLayout and four child
 * views: two TextViews, a RecyclerView, and a LinearLayout. Inflate creates the tree and passes it
 * to bind. Bind finds each child in a fixed order and either builds the binding through the
 * private constructor or throws, naming the first absent id.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ActivitySeriesDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView episodes;

  @NonNull
  public final LinearLayout seasonTabs;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Private, so every instance comes from bind with all four views already confirmed present.
   */
  private ActivitySeriesDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView empty,
      @NonNull RecyclerView episodes, @NonNull LinearLayout seasonTabs,
      @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.empty = empty;
    this.episodes = episodes;
    this.seasonTabs = seasonTabs;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build the root's layout params; attachment is off here, so the
    // inflated root, not the parent, is returned.
    View root = inflater.inflate(R.layout.activity_series_detail, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesDetailBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.episodes;
      RecyclerView episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }

      id = R.id.seasonTabs;
      LinearLayout seasonTabs = ViewBindings.findChildViewById(rootView, id);
      if (seasonTabs == null) {
        break missingId;
      }

      // Example: seriesTitle is the fourth and last lookup, so a break here means empty, episodes
      // and seasonTabs were all found.
      id = R.id.seriesTitle;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new ActivitySeriesDetailBinding((LinearLayout) rootView, empty, episodes, seasonTabs,
          seriesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
