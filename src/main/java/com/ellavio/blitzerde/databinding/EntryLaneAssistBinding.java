/*
 * Wraps the layout R.layout.entry_lane_assist, whose root is itself an ImageView, so the binding
 * holds only that root and exposes no child fields. Both inflate overloads create the view and
 * hand it to bind, while a caller that already has the view can call bind directly.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ellavio.blitzerde.R;

public final class EntryLaneAssistBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private EntryLaneAssistBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryLaneAssistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryLaneAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout parameters
    // from parent without adding it; the add happens below only on request, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.entry_lane_assist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryLaneAssistBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so the only check is the cast: a root that is not an ImageView
    // throws ClassCastException here.
    return new EntryLaneAssistBinding((ImageView) rootView);
  }
}
