/*
 * Binds the views of R.layout.fragment_drawer_main to typed final fields: five ConstraintLayouts,
 * five TextViews and five ImageViews under an ObservableScrollView root. Both inflate overloads
 * inflate the layout and pass its root to bind. bind resolves every id in a fixed order, then
 * either builds the instance through the private constructor or throws, naming the first id it
 * could not find. All fields are final, so a binding keeps the references found at bind time and
 * is read through getRoot and the public fields.
 */
package net.ixdavel.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.ixdavel.blitzerde.R;
import net.ixdavel.blitzerde.widget.ObservableScrollView;

@SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
public final class FragmentDrawerMainBinding implements ViewBinding {
    // Kept private and exposed through getRoot. In this layout it is the same object as
    // scrollContainer, because bind passes the one root view for both.
    @NonNull
    private final ObservableScrollView rootView;

    @NonNull
    public final ConstraintLayout drawerMainMore;

    @NonNull
    public final ConstraintLayout drawerMainPremium;

    @NonNull
    public final ConstraintLayout drawerMainService;

    @NonNull
    public final ConstraintLayout drawerMainSettings;

    @NonNull
    public final ConstraintLayout drawerMainStart;

    @NonNull
    public final TextView drawerNavigationMoreText;

    @NonNull
    public final ImageView drawerNavigationMoreTextIcon;

    @NonNull
    public final TextView drawerNavigationPremiumText;

    @NonNull
    public final ImageView drawerNavigationPremiumTextIcon;

    @NonNull
    public final TextView drawerNavigationServiceText;

    @NonNull
    public final ImageView drawerNavigationServiceTextIcon;

    @NonNull
    public final TextView drawerNavigationSettingsText;

    @NonNull
    public final ImageView drawerNavigationSettingsTextIcon;

    @NonNull
    public final TextView drawerNavigationStartText;

    @NonNull
    public final ImageView drawerNavigationStartTextIcon;

    // Not looked up by id: bind casts the root view itself, so this field and getRoot() return the
    // same ObservableScrollView instance.
    @NonNull
    public final ObservableScrollView scrollContainer;

    // Private, so instances come only from bind, which has already checked every argument for
    // null. The constructor only stores references and checks nothing itself.
    private FragmentDrawerMainBinding(
            @NonNull ObservableScrollView rootView,
            @NonNull ConstraintLayout drawerMainMore,
            @NonNull ConstraintLayout drawerMainPremium,
            @NonNull ConstraintLayout drawerMainService,
            @NonNull ConstraintLayout drawerMainSettings,
            @NonNull ConstraintLayout drawerMainStart,
            @NonNull TextView drawerNavigationMoreText,
            @NonNull ImageView drawerNavigationMoreTextIcon,
            @NonNull TextView drawerNavigationPremiumText,
            @NonNull ImageView drawerNavigationPremiumTextIcon,
            @NonNull TextView drawerNavigationServiceText,
            @NonNull ImageView drawerNavigationServiceTextIcon,
            @NonNull TextView drawerNavigationSettingsText,
            @NonNull ImageView drawerNavigationSettingsTextIcon,
            @NonNull TextView drawerNavigationStartText,
            @NonNull ImageView drawerNavigationStartTextIcon,
            @NonNull ObservableScrollView scrollContainer
    ) {
        this.rootView = rootView;
        this.drawerMainMore = drawerMainMore;
        this.drawerMainPremium = drawerMainPremium;
        this.drawerMainService = drawerMainService;
        this.drawerMainSettings = drawerMainSettings;
        this.drawerMainStart = drawerMainStart;
        this.drawerNavigationMoreText = drawerNavigationMoreText;
        this.drawerNavigationMoreTextIcon = drawerNavigationMoreTextIcon;
        this.drawerNavigationPremiumText = drawerNavigationPremiumText;
        this.drawerNavigationPremiumTextIcon = drawerNavigationPremiumTextIcon;
        this.drawerNavigationServiceText = drawerNavigationServiceText;
        this.drawerNavigationServiceTextIcon = drawerNavigationServiceTextIcon;
        this.drawerNavigationSettingsText = drawerNavigationSettingsText;
        this.drawerNavigationSettingsTextIcon = drawerNavigationSettingsTextIcon;
        this.drawerNavigationStartText = drawerNavigationStartText;
        this.drawerNavigationStartTextIcon = drawerNavigationStartTextIcon;
        this.scrollContainer = scrollContainer;
    }

    // Narrows the ViewBinding return type to ObservableScrollView, so callers get the scroll-aware
    // root without casting.
    @Override
    @NonNull
    public ObservableScrollView getRoot() {
        return rootView;
    }

    // Shorthand for a null parent and no attaching. The root gets no layout params from a parent
    // and stays detached for the caller to place.
    @NonNull
    public static FragmentDrawerMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // Always inflates with attach set to false, because LayoutInflater returns the parent rather
    // than the new root when attaching. That would hand bind the wrong view. The parent is used
    // only to build the root's layout params, and addView attaches it afterwards. attachToParent
    // true therefore needs a non-null parent, since parent.addView is called directly.
    @NonNull
    public static FragmentDrawerMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.fragment_drawer_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if an id is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    // Fails fast. The five container ids are checked first, then the text and icon pair for More,
    // Premium, Service, Settings and Start. The first id not found stops the lookups and is
    // reported, and later ids are never checked.
    @NonNull
    public static FragmentDrawerMainBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing one can be reported after the block.
        int id;
        // A labeled block used as a forward jump: any break skips the return and falls through to
        // the throw, with id still set to the failed lookup.
        missingId:
        {
            id = R.id.drawer_main_more;
            // The variable's type fixes the inferred return type. A view with this id but of
            // another class therefore fails at this assignment with ClassCastException instead of
            // reaching the null check.
            ConstraintLayout drawerMainMore = ViewBindings.findChildViewById(rootView, id);
            if (drawerMainMore == null) {
                break missingId;
            }

            id = R.id.drawer_main_premium;
            ConstraintLayout drawerMainPremium = ViewBindings.findChildViewById(rootView, id);
            if (drawerMainPremium == null) {
                break missingId;
            }

            id = R.id.drawer_main_service;
            ConstraintLayout drawerMainService = ViewBindings.findChildViewById(rootView, id);
            if (drawerMainService == null) {
                break missingId;
            }

            id = R.id.drawer_main_settings;
            ConstraintLayout drawerMainSettings = ViewBindings.findChildViewById(rootView, id);
            if (drawerMainSettings == null) {
                break missingId;
            }

            id = R.id.drawer_main_start;
            ConstraintLayout drawerMainStart = ViewBindings.findChildViewById(rootView, id);
            if (drawerMainStart == null) {
                break missingId;
            }

            id = R.id.drawer_navigation_more_text;
            TextView drawerNavigationMoreText = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationMoreText == null) {
                break missingId;
            }

            id = R.id.drawer_navigation_more_text_icon;
            ImageView drawerNavigationMoreTextIcon = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationMoreTextIcon == null) {
                break missingId;
            }

            id = R.id.drawer_navigation_premium_text;
            TextView drawerNavigationPremiumText = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationPremiumText == null) {
                break missingId;
            }

            id = R.id.drawer_navigation_premium_text_icon;
            ImageView drawerNavigationPremiumTextIcon = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationPremiumTextIcon == null) {
                break missingId;
            }

            id = R.id.drawer_navigation_service_text;
            TextView drawerNavigationServiceText = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationServiceText == null) {
                break missingId;
            }

            id = R.id.drawer_navigation_service_text_icon;
            ImageView drawerNavigationServiceTextIcon = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationServiceTextIcon == null) {
                break missingId;
            }

            id = R.id.drawer_navigation_settings_text;
            TextView drawerNavigationSettingsText = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationSettingsText == null) {
                break missingId;
            }

            id = R.id.drawer_navigation_settings_text_icon;
            ImageView drawerNavigationSettingsTextIcon = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationSettingsTextIcon == null) {
                break missingId;
            }

            id = R.id.drawer_navigation_start_text;
            TextView drawerNavigationStartText = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationStartText == null) {
                break missingId;
            }

            id = R.id.drawer_navigation_start_text_icon;
            ImageView drawerNavigationStartTextIcon = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationStartTextIcon == null) {
                break missingId;
            }

            // The root must be an ObservableScrollView. A root of another class that contains all
            // fifteen ids fails here with ClassCastException, not with the missing-view message.
            ObservableScrollView scrollContainer = (ObservableScrollView) rootView;

            // Reached only when all fifteen lookups returned non-null, so every @NonNull field
            // receives a real view.
            return new FragmentDrawerMainBinding((ObservableScrollView) rootView, drawerMainMore,
                    drawerMainPremium, drawerMainService, drawerMainSettings, drawerMainStart,
                    drawerNavigationMoreText, drawerNavigationMoreTextIcon,
                    drawerNavigationPremiumText, drawerNavigationPremiumTextIcon,
                    drawerNavigationServiceText, drawerNavigationServiceTextIcon,
                    drawerNavigationSettingsText, drawerNavigationSettingsTextIcon,
                    drawerNavigationStartText, drawerNavigationStartTextIcon, scrollContainer);
        }
        // getResourceName turns the integer id into its full package:type/entry name, so the
        // message shows for example the entry drawer_main_more instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException that carries the resolved view name, so a layout
        // missing a required id fails at bind time instead of at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
