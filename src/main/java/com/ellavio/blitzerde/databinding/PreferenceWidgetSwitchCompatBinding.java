/*
 * Wraps the preference_widget_switch_compat layout, whose root is the SwitchCompat itself, so
 * switchWidget and getRoot() refer to the same view. Both inflate overloads end in bind, which
 * checks the root for null and casts it.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.ellavio.blitzerde.R;

public final class PreferenceWidgetSwitchCompatBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat switchWidget;

  private PreferenceWidgetSwitchCompatBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat switchWidget) {
    this.rootView = rootView;
    this.switchWidget = switchWidget;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceWidgetSwitchCompatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceWidgetSwitchCompatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and returns the new view. The view is added
    // to parent by hand, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.preference_widget_switch_compat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceWidgetSwitchCompatBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a SwitchCompat.
    SwitchCompat switchWidget = (SwitchCompat) rootView;

    return new PreferenceWidgetSwitchCompatBinding((SwitchCompat) rootView, switchWidget);
  }
}
