/*
 * Binds fragment_navigation_preview: the root ConstraintLayout plus eleven named descendants, from
 * the back and cancel controls to the progress bar and start button. inflate always goes through
 * bind, so a binding exists only when all eleven views were found. They are checked in field
 * order, from back to topInfo.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

/**
 * Binding for fragment_navigation_preview, all views required. FragmentNavigationBinding.bind
 * builds it from its navigationPreview child.
 */
public final class FragmentNavigationPreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the layout's root to ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ImageView compassPreview;

  @NonNull
  public final TextView destination;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ConstraintLayout navigationPreviewTop;

  @NonNull
  public final LinearLayout nunavInfoContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button startNavigation;

  @NonNull
  public final ConstraintLayout topInfo;

  /**
   * Called only by bind, with views already checked to be non-null.
   */
  private FragmentNavigationPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull Button cancel, @NonNull ImageView compassPreview,
      @NonNull TextView destination, @NonNull TextView distance, @NonNull TextView duration,
      @NonNull ConstraintLayout navigationPreviewTop, @NonNull LinearLayout nunavInfoContainer,
      @NonNull ProgressBar progressBar, @NonNull Button startNavigation,
      @NonNull ConstraintLayout topInfo) {
    this.rootView = rootView;
    this.back = back;
    this.cancel = cancel;
    this.compassPreview = compassPreview;
    this.destination = destination;
    this.distance = distance;
    this.duration = duration;
    this.navigationPreviewTop = navigationPreviewTop;
    this.nunavInfoContainer = nunavInfoContainer;
    this.progressBar = progressBar;
    this.startNavigation = startNavigation;
    this.topInfo = topInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when attachToParent is true, because inflate would then return parent
    // instead of the layout's own root. The parent is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_navigation_preview, parent, false);
    if (attachToParent) {
      // Here parent must be non-null; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing required view throws NullPointerException naming its id.
   */
  @NonNull
  public static FragmentNavigationPreviewBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the throw below reports exactly the view that stopped the
    // lookups; later ids are never checked.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancel;
      // The Button and ProgressBar fields must match the classes used in the layout, otherwise the
      // assignment throws ClassCastException.
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.compassPreview;
      ImageView compassPreview = ViewBindings.findChildViewById(rootView, id);
      if (compassPreview == null) {
        break missingId;
      }

      id = R.id.destination;
      TextView destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.navigationPreviewTop;
      ConstraintLayout navigationPreviewTop = ViewBindings.findChildViewById(rootView, id);
      if (navigationPreviewTop == null) {
        break missingId;
      }

      id = R.id.nunavInfoContainer;
      LinearLayout nunavInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (nunavInfoContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.startNavigation;
      Button startNavigation = ViewBindings.findChildViewById(rootView, id);
      if (startNavigation == null) {
        break missingId;
      }

      id = R.id.topInfo;
      ConstraintLayout topInfo = ViewBindings.findChildViewById(rootView, id);
      if (topInfo == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new FragmentNavigationPreviewBinding((ConstraintLayout) rootView, back, cancel,
          compassPreview, destination, distance, duration, navigationPreviewTop, nunavInfoContainer,
          progressBar, startNavigation, topInfo);
    }
    // getResourceName turns the numeric id into a readable name for the message, and the exception
    // leaves no partial binding behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
