/*
 * Binds R.layout.entry_search, a ConstraintLayout holding three TextViews, two ImageViews and two
 * LinearLayoutCompat containers, into public final fields. Both inflate overloads create the tree
 * and pass it to bind, which resolves the seven children in a fixed order and either returns a
 * complete binding or throws an exception naming the first absent ID. getRoot returns the
 * ConstraintLayout root, which is the view a caller must add to a container itself when it
 * inflated without attaching.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class EntrySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView icon;

  /**
   * Container views are required like any other child, so removing either one from the layout
   * makes bind fail even if no code reads the field.
   */
  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat2;

  @NonNull
  public final ImageView option;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private EntrySearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView distance,
      @NonNull ImageView icon, @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull LinearLayoutCompat linearLayoutCompat2, @NonNull ImageView option,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.distance = distance;
    this.icon = icon;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayoutCompat2 = linearLayoutCompat2;
    this.option = option;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntrySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container; use the three-argument
    // form when the view's eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntrySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters here but is not attached to until the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.entry_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntrySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order distance, icon, linearLayoutCompat, linearLayoutCompat2, option,
    // subtitle, title, and that order decides which ID is reported. Example: if both option and
    // title are absent, the break happens at option and title is never searched.
    missingId: {
      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat2;
      LinearLayoutCompat linearLayoutCompat2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat2 == null) {
        break missingId;
      }

      id = R.id.option;
      ImageView option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All seven views were found; the root must also be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new EntrySearchBinding((ConstraintLayout) rootView, distance, icon, linearLayoutCompat,
          linearLayoutCompat2, option, subtitle, title);
    }
    // getResourceName turns the failing int ID into its full resource name for the message; the
    // exception type is NullPointerException even though the cause is a layout that lacks a view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
