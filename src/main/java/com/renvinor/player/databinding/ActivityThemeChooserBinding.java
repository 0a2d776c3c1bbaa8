/*
 * Binds the activity_theme_chooser layout: a LinearLayout root with two LinearLayout children,
 * cardClassic and cardModern. The inflate overloads inflate that layout and pass the root to bind.
 * bind finds both cards by id, throwing if either is absent, and stores them in public final
 * fields.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ActivityThemeChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both cards are plain LinearLayouts, and this class sets no click handling on them.
   */
  @NonNull
  public final LinearLayout cardClassic;

  @NonNull
  public final LinearLayout cardModern;

  private ActivityThemeChooserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardClassic, @NonNull LinearLayout cardModern) {
    this.rootView = rootView;
    this.cardClassic = cardClassic;
    this.cardModern = cardModern;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_theme_chooser, parent, false);
    // Only adds the root when asked; with attachToParent true the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeChooserBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardClassic;
      LinearLayout cardClassic = ViewBindings.findChildViewById(rootView, id);
      if (cardClassic == null) {
        break missingId;
      }

      id = R.id.cardModern;
      LinearLayout cardModern = ViewBindings.findChildViewById(rootView, id);
      if (cardModern == null) {
        // If cardClassic was found but cardModern was not, this break leaves id at
        // R.id.cardModern, which the throw below names.
        break missingId;
      }

      return new ActivityThemeChooserBinding((LinearLayout) rootView, cardClassic, cardModern);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
