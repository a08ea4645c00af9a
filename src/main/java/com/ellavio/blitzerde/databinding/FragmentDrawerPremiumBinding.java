/*
 * Gives typed access to the views of the fragment_drawer_premium layout: a ScrollView root, four
 * ConstraintLayouts and six ImageViews. Three of the ConstraintLayouts have an icon and a
 * text-icon ImageView under the same name; drawerPremiumNotYetImplemented stands alone. The
 * inflate overloads build the tree from R.layout.fragment_drawer_premium and hand its root to
 * bind. bind resolves all ten children up front and throws on the first one it cannot find, so a
 * returned binding never holds a partly bound set of fields.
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

public final class FragmentDrawerPremiumBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ScrollView rather than a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout drawerPremiumDonation;

  @NonNull
  public final ImageView drawerPremiumDonationIcon;

  @NonNull
  public final ImageView drawerPremiumDonationTextIcon;

  @NonNull
  public final ConstraintLayout drawerPremiumLanding;

  @NonNull
  public final ImageView drawerPremiumLandingIcon;

  @NonNull
  public final ImageView drawerPremiumLandingTextIcon;

  /**
   * Unlike the other three ConstraintLayout fields, this one has no ImageView fields paired with
   * it, but bind still treats it as required.
   */
  @NonNull
  public final ConstraintLayout drawerPremiumNotYetImplemented;

  @NonNull
  public final ConstraintLayout drawerPremiumShop;

  @NonNull
  public final ImageView drawerPremiumShopIcon;

  @NonNull
  public final ImageView drawerPremiumShopTextIcon;

  /**
   * Private constructor: bind is the single path that creates an instance, after every lookup has
   * succeeded.
   */
  private FragmentDrawerPremiumBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout drawerPremiumDonation,
      @NonNull ImageView drawerPremiumDonationIcon,
      @NonNull ImageView drawerPremiumDonationTextIcon,
      @NonNull ConstraintLayout drawerPremiumLanding,
      @NonNull ImageView drawerPremiumLandingIcon,
      @NonNull ImageView drawerPremiumLandingTextIcon,
      @NonNull ConstraintLayout drawerPremiumNotYetImplemented,
      @NonNull ConstraintLayout drawerPremiumShop, @NonNull ImageView drawerPremiumShopIcon,
      @NonNull ImageView drawerPremiumShopTextIcon) {
    this.rootView = rootView;
    this.drawerPremiumDonation = drawerPremiumDonation;
    this.drawerPremiumDonationIcon = drawerPremiumDonationIcon;
    this.drawerPremiumDonationTextIcon = drawerPremiumDonationTextIcon;
    this.drawerPremiumLanding = drawerPremiumLanding;
    this.drawerPremiumLandingIcon = drawerPremiumLandingIcon;
    this.drawerPremiumLandingTextIcon = drawerPremiumLandingTextIcon;
    this.drawerPremiumNotYetImplemented = drawerPremiumNotYetImplemented;
    this.drawerPremiumShop = drawerPremiumShop;
    this.drawerPremiumShopIcon = drawerPremiumShopIcon;
    this.drawerPremiumShopTextIcon = drawerPremiumShopTextIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent; no layout parameters from a container are applied to
   * the root.
   */
  @NonNull
  public static FragmentDrawerPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from returning the parent, while the parent still
    // supplies layout parameters for the root. Attaching happens separately below, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_drawer_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerPremiumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in declaration order, and the first null breaks out with id naming that view. A
    // return inside the block skips the throw entirely. If drawer_premium_shop were missing, the
    // seven earlier lookups would succeed and the message would name drawer_premium_shop.
    missingId: {
      id = R.id.drawer_premium_donation;
      ConstraintLayout drawerPremiumDonation = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumDonation == null) {
        break missingId;
      }

      id = R.id.drawer_premium_donation_icon;
      ImageView drawerPremiumDonationIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumDonationIcon == null) {
        break missingId;
      }

      id = R.id.drawer_premium_donation_text_icon;
      ImageView drawerPremiumDonationTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumDonationTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_premium_landing;
      ConstraintLayout drawerPremiumLanding = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumLanding == null) {
        break missingId;
      }

      id = R.id.drawer_premium_landing_icon;
      ImageView drawerPremiumLandingIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumLandingIcon == null) {
        break missingId;
      }

      id = R.id.drawer_premium_landing_text_icon;
      ImageView drawerPremiumLandingTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumLandingTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_premium_not_yet_implemented;
      ConstraintLayout drawerPremiumNotYetImplemented = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumNotYetImplemented == null) {
        break missingId;
      }

      id = R.id.drawer_premium_shop;
      ConstraintLayout drawerPremiumShop = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumShop == null) {
        break missingId;
      }

      id = R.id.drawer_premium_shop_icon;
      ImageView drawerPremiumShopIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumShopIcon == null) {
        break missingId;
      }

      id = R.id.drawer_premium_shop_text_icon;
      ImageView drawerPremiumShopTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumShopTextIcon == null) {
        break missingId;
      }

      // The root passed to bind must be a ScrollView, or this cast throws ClassCastException.
      return new FragmentDrawerPremiumBinding((ScrollView) rootView, drawerPremiumDonation,
          drawerPremiumDonationIcon, drawerPremiumDonationTextIcon, drawerPremiumLanding,
          drawerPremiumLandingIcon, drawerPremiumLandingTextIcon, drawerPremiumNotYetImplemented,
          drawerPremiumShop, drawerPremiumShopIcon, drawerPremiumShopTextIcon);
    }
    // Reached only from a break, so id is the view that was not found, resolved to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
