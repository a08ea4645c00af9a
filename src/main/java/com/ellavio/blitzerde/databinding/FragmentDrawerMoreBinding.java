/*
 * Gives typed access to the views of the fragment_drawer_more layout: a ScrollView root plus nine
 * child views, grouped under three names as one ConstraintLayout and two ImageViews each. Either
 * inflate overload builds the tree from R.layout.fragment_drawer_more and passes its root to bind,
 * and callers can also call bind on a tree they inflated themselves. bind looks up every child
 * before the object is built, so each public field holds a found view, and getRoot returns the
 * same ScrollView for as long as the binding exists.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class FragmentDrawerMoreBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose override narrows the ViewBinding return
   * type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout drawerMoreRate;

  @NonNull
  public final ImageView drawerMoreRateIcon;

  @NonNull
  public final ImageView drawerMoreRateTextIcon;

  @NonNull
  public final ConstraintLayout drawerMoreShare;

  @NonNull
  public final ImageView drawerMoreShareIcon;

  @NonNull
  public final ImageView drawerMoreShareTextIcon;

  @NonNull
  public final ConstraintLayout drawerMoreThanks;

  @NonNull
  public final ImageView drawerMoreThanksIcon;

  @NonNull
  public final ImageView drawerMoreThanksTextIcon;

  /**
   * Private, so instances only come from bind, which has already found every view it passes in.
   */
  private FragmentDrawerMoreBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout drawerMoreRate, @NonNull ImageView drawerMoreRateIcon,
      @NonNull ImageView drawerMoreRateTextIcon, @NonNull ConstraintLayout drawerMoreShare,
      @NonNull ImageView drawerMoreShareIcon, @NonNull ImageView drawerMoreShareTextIcon,
      @NonNull ConstraintLayout drawerMoreThanks, @NonNull ImageView drawerMoreThanksIcon,
      @NonNull ImageView drawerMoreThanksTextIcon) {
    this.rootView = rootView;
    this.drawerMoreRate = drawerMoreRate;
    this.drawerMoreRateIcon = drawerMoreRateIcon;
    this.drawerMoreRateTextIcon = drawerMoreRateTextIcon;
    this.drawerMoreShare = drawerMoreShare;
    this.drawerMoreShareIcon = drawerMoreShareIcon;
    this.drawerMoreShareTextIcon = drawerMoreShareTextIcon;
    this.drawerMoreThanks = drawerMoreThanks;
    this.drawerMoreThanksIcon = drawerMoreThanksIcon;
    this.drawerMoreThanksTextIcon = drawerMoreThanksTextIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no layout parameters from a container; use the
   * three-argument overload when a parent exists.
   */
  @NonNull
  public static FragmentDrawerMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater returns the parent instead of the
    // inflated view when it attaches. The parent is still used to build the root's layout
    // parameters, and the view is added by hand below, so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_drawer_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // On the first null lookup, the labeled block is left with id still holding that lookup's id,
    // while full success returns from inside the block. Because the order is fixed, only the first
    // missing view is reported. For example, if drawer_more_share is absent, the three rate
    // lookups succeed and the message names drawer_more_share.
    missingId: {
      id = R.id.drawer_more_rate;
      ConstraintLayout drawerMoreRate = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreRate == null) {
        break missingId;
      }

      id = R.id.drawer_more_rate_icon;
      ImageView drawerMoreRateIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreRateIcon == null) {
        break missingId;
      }

      id = R.id.drawer_more_rate_text_icon;
      ImageView drawerMoreRateTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreRateTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_more_share;
      ConstraintLayout drawerMoreShare = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreShare == null) {
        break missingId;
      }

      id = R.id.drawer_more_share_icon;
      ImageView drawerMoreShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreShareIcon == null) {
        break missingId;
      }

      id = R.id.drawer_more_share_text_icon;
      ImageView drawerMoreShareTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreShareTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_more_thanks;
      ConstraintLayout drawerMoreThanks = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreThanks == null) {
        break missingId;
      }

      id = R.id.drawer_more_thanks_icon;
      ImageView drawerMoreThanksIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreThanksIcon == null) {
        break missingId;
      }

      id = R.id.drawer_more_thanks_text_icon;
      ImageView drawerMoreThanksTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreThanksTextIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new FragmentDrawerMoreBinding((ScrollView) rootView, drawerMoreRate, drawerMoreRateIcon,
          drawerMoreRateTextIcon, drawerMoreShare, drawerMoreShareIcon, drawerMoreShareTextIcon,
          drawerMoreThanks, drawerMoreThanksIcon, drawerMoreThanksTextIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
