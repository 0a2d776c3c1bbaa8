/*
 * Wraps the fragment_content layout, whose LinearLayout root holds two RecyclerViews, a TextView,
 * a SwipeRefreshLayout and an EditText. Inflation goes through either inflate overload into bind,
 * which looks up all five views by id and returns a binding holding them. The lookup stops at the
 * first id it cannot find and throws a NullPointerException naming that id, so no partially filled
 * binding is ever returned.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class FragmentContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cats and grid are both RecyclerView, so swapping their ids in the layout would not fail here;
   * only the wrong list would be bound.
   */
  @NonNull
  public final RecyclerView cats;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView grid;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final EditText search;

  private FragmentContentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView cats,
      @NonNull TextView empty, @NonNull RecyclerView grid, @NonNull SwipeRefreshLayout refresh,
      @NonNull EditText search) {
    this.rootView = rootView;
    this.cats = cats;
    this.empty = empty;
    this.grid = grid;
    this.refresh = refresh;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the result is always the layout's own root; when
    // attachToParent is true the view is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // Order is cats, empty, grid, refresh, search. With both grid and search absent, the exception
    // reports grid because the block breaks at the first failure.
    missingId: {
      id = R.id.cats;
      RecyclerView cats = ViewBindings.findChildViewById(rootView, id);
      if (cats == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.grid;
      RecyclerView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the LinearLayout cast throws if the layout
      // root is another type.
      return new FragmentContentBinding((LinearLayout) rootView, cats, empty, grid, refresh,
          search);
    }
    // Resolves the numeric id to a readable name ending in id/ and the entry name, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
