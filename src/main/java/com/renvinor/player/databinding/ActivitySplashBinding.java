/*
 * Binds the activity_splash layout: a FrameLayout root with an ImageView logo, a LinearLayout
 * logoBox and a VideoView video. Both inflate overloads end in bind, which requires all three ids
 * under the root and throws on the first one missing. No playback or image setup happens here.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout logoBox;

  /**
   * The VideoView is exposed as found; its source and playback start are not set anywhere in this
   * class.
   */
  @NonNull
  public final VideoView video;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView logo,
      @NonNull LinearLayout logoBox, @NonNull VideoView video) {
    this.rootView = rootView;
    this.logo = logo;
    this.logoBox = logoBox;
    this.video = video;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logoBox;
      LinearLayout logoBox = ViewBindings.findChildViewById(rootView, id);
      if (logoBox == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Reached only after logo, logoBox and video were all found; the root itself must be a
      // FrameLayout for the cast.
      return new ActivitySplashBinding((FrameLayout) rootView, logo, logoBox, video);
    }
    // The message carries the resource name, such as one ending in id/logoBox, rather than the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
