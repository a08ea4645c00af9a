/*
 * Wraps the preference_widget_radiobutton layout, whose root is the RadioButton itself, so
 * getRoot() and checkbox return the same object. Both inflate overloads end in bind, which only
 * checks and casts the root.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ellavio.blitzerde.R;

public final class PreferenceWidgetRadiobuttonBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton checkbox;

  private PreferenceWidgetRadiobuttonBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceWidgetRadiobuttonBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater gives the root no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceWidgetRadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root matching layout params and still
    // returns the root itself. The view is then attached by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.preference_widget_radiobutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceWidgetRadiobuttonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a RadioButton throws ClassCastException here.
    RadioButton checkbox = (RadioButton) rootView;

    return new PreferenceWidgetRadiobuttonBinding((RadioButton) rootView, checkbox);
  }
}
