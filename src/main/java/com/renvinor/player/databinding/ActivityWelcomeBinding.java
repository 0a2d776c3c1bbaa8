/*
 * Binds the activity_welcome layout: a ScrollView root, a Button btnContinue, a TextView
 * btnPrivacy and four EditText fields, inBirth, inCode, inName and inPhone. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up those six ids in order and throws on
 * the first one missing. The binding reads no input and sets no listeners; it only hands out the
 * views.
 */
package com.renvinor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinor.player.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnContinue;

  /**
   * Typed as TextView, unlike btnContinue; any TextView in the layout, including a Button,
   * satisfies the lookup.
   */
  @NonNull
  public final TextView btnPrivacy;

  /**
   * The four inputs are EditText fields; nothing here reads or checks their text.
   */
  @NonNull
  public final EditText inBirth;

  @NonNull
  public final EditText inCode;

  @NonNull
  public final EditText inName;

  @NonNull
  public final EditText inPhone;

  private ActivityWelcomeBinding(@NonNull ScrollView rootView, @NonNull Button btnContinue,
      @NonNull TextView btnPrivacy, @NonNull EditText inBirth, @NonNull EditText inCode,
      @NonNull EditText inName, @NonNull EditText inPhone) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnPrivacy = btnPrivacy;
    this.inBirth = inBirth;
    this.inCode = inCode;
    this.inName = inName;
    this.inPhone = inPhone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView places the root as the parent's last child.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      TextView btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.inBirth;
      EditText inBirth = ViewBindings.findChildViewById(rootView, id);
      if (inBirth == null) {
        break missingId;
      }

      id = R.id.inCode;
      EditText inCode = ViewBindings.findChildViewById(rootView, id);
      if (inCode == null) {
        break missingId;
      }

      id = R.id.inName;
      EditText inName = ViewBindings.findChildViewById(rootView, id);
      if (inName == null) {
        break missingId;
      }

      // Last lookup; getting past this check means all six children exist.
      id = R.id.inPhone;
      EditText inPhone = ViewBindings.findChildViewById(rootView, id);
      if (inPhone == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new ActivityWelcomeBinding((ScrollView) rootView, btnContinue, btnPrivacy, inBirth,
          inCode, inName, inPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here leaves nothing bound; a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
