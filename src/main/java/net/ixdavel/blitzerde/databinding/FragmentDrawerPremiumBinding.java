/*
 * Binds the views of R.layout.fragment_drawer_premium to typed final fields over a ScrollView
 * root: four ConstraintLayouts and six ImageViews. inflate inflates the layout, optionally adds it
 * to a parent, then calls bind. bind resolves the ten ids in a fixed order and either constructs
 * the binding or throws a NullPointerException naming the first id it could not resolve. The
 * Donation, Landing and Shop containers each come with two ImageView fields, while
 * drawerPremiumNotYetImplemented has none.
 */
package net.ixdavel.blitzerde.databinding;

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

import net.ixdavel.blitzerde.R;

@SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
public final class FragmentDrawerPremiumBinding implements ViewBinding {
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

    // Bound like every other field, so the layout must contain this id or bind throws.
    @NonNull
    public final ConstraintLayout drawerPremiumNotYetImplemented;

    @NonNull
    public final ConstraintLayout drawerPremiumShop;

    @NonNull
    public final ImageView drawerPremiumShopIcon;

    @NonNull
    public final ImageView drawerPremiumShopTextIcon;

    // Argument order matches the lookup order in bind, and all ten views are already known to be
    // non-null when this runs.
    private FragmentDrawerPremiumBinding(
            @NonNull ScrollView rootView,
            @NonNull ConstraintLayout drawerPremiumDonation,
            @NonNull ImageView drawerPremiumDonationIcon,
            @NonNull ImageView drawerPremiumDonationTextIcon,
            @NonNull ConstraintLayout drawerPremiumLanding,
            @NonNull ImageView drawerPremiumLandingIcon,
            @NonNull ImageView drawerPremiumLandingTextIcon,
            @NonNull ConstraintLayout drawerPremiumNotYetImplemented,
            @NonNull ConstraintLayout drawerPremiumShop,
            @NonNull ImageView drawerPremiumShopIcon,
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

    // Returns the ScrollView that bind received, cast once before construction.
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    // Delegates with a null parent and attaching off, so the returned root is detached and has no
    // parent layout params.
    @NonNull
    public static FragmentDrawerPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // With attachToParent true and a non-null parent, the layout gets parent's layout params, is
    // added through addView, then bound. With true and a null parent, it throws at addView before
    // bind runs.
    @NonNull
    public static FragmentDrawerPremiumBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.fragment_drawer_premium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Creates no views; it only finds existing descendants of rootView. Calling it twice on one
    // tree gives two bindings that share the same view objects.
    @NonNull
    public static FragmentDrawerPremiumBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing one can be reported after the block.
        int id;
        missingId:
        {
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

            // Checked between Landing's icons and Shop. If both this container and a Shop view are
            // missing, the message names drawer_premium_not_yet_implemented.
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

            // Reached only with all ten views found. The ScrollView cast can still fail with
            // ClassCastException if the root is of another class.
            return new FragmentDrawerPremiumBinding((ScrollView) rootView,
                    drawerPremiumDonation, drawerPremiumDonationIcon, drawerPremiumDonationTextIcon,
                    drawerPremiumLanding, drawerPremiumLandingIcon, drawerPremiumLandingTextIcon,
                    drawerPremiumNotYetImplemented, drawerPremiumShop, drawerPremiumShopIcon,
                    drawerPremiumShopTextIcon);
        }
        // id still holds the failed lookup's value, because each step assigns it before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
