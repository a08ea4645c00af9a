/*
 * Wraps a layout whose root is a single ImageView and gives typed access to it. Both inflate
 * overloads inflate entry_lane_assist and pass the root to bind. bind only checks for null and
 * casts, so there are no child lookups and no missing-view error.
 */
package net.ixdavel.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.ixdavel.blitzerde.R;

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
    View root = inflater.inflate(R.layout.entry_lane_assist, parent, false);
    // The inflater is always told not to attach, so attaching happens here instead, and the
    // returned view is the layout root that bind casts. A caller passing true must also pass a
    // non-null parent.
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

    return new EntryLaneAssistBinding((ImageView) rootView);
  }
}
