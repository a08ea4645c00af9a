/*
 * Binds layout_step_progress, whose views are merged into a caller's container. inflate adds
 * rating1 to rating3 to the given parent, then bind looks up the three images under that parent
 * and keeps the parent as root.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

/**
 * Binding for layout_step_progress, the three rating images of RatingView.
 */
public final class LayoutStepProgressBinding implements ViewBinding {
  /**
   * Typed View rather than a layout class, because the root is whatever container the views were
   * merged into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView rating1;

  @NonNull
  public final ImageView rating2;

  @NonNull
  public final ImageView rating3;

  private LayoutStepProgressBinding(@NonNull View rootView, @NonNull ImageView rating1,
      @NonNull ImageView rating2, @NonNull ImageView rating3) {
    this.rootView = rootView;
    this.rating1 = rating1;
    this.rating2 = rating2;
    this.rating3 = rating3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout has a <merge> root: its views are added straight to parent, which becomes the
   * root of the binding.
   */
  @NonNull
  public static LayoutStepProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs despite @NonNull, so a null parent from Java fails with
    // NullPointerException("parent") before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, which a <merge> layout requires.
    inflater.inflate(R.layout.layout_step_progress, parent);
    // The ids are searched across all of parent's children, not only the three just added.
    return bind(parent);
  }

  /**
   * A missing required view throws NullPointerException naming its id.
   */
  @NonNull
  public static LayoutStepProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rating1;
      ImageView rating1 = ViewBindings.findChildViewById(rootView, id);
      if (rating1 == null) {
        break missingId;
      }

      id = R.id.rating2;
      ImageView rating2 = ViewBindings.findChildViewById(rootView, id);
      if (rating2 == null) {
        break missingId;
      }

      id = R.id.rating3;
      ImageView rating3 = ViewBindings.findChildViewById(rootView, id);
      if (rating3 == null) {
        break missingId;
      }

      // No cast here, since any View can be the root.
      return new LayoutStepProgressBinding(rootView, rating1, rating2, rating3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
