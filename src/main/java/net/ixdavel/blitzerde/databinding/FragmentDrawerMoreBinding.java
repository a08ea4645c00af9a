/*
 * Binds the views of R.layout.fragment_drawer_more to typed final fields over a ScrollView root:
 * three ConstraintLayouts, each followed by two ImageViews. Callers use either inflate overload,
 * or call bind directly on an already inflated view. bind looks up all nine ids in a fixed order,
 * then builds the instance or throws, naming the first missing id. Unlike the main drawer binding,
 * the root is reachable only through getRoot and has no separate container field.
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
public final class FragmentDrawerMoreBinding implements ViewBinding {
    // Private and returned by getRoot. bind's cast requires the inflated root to be a ScrollView
    // or a subclass of it.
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

    // Only bind calls this, after every lookup has returned non-null, so the constructor just
    // stores the references in parameter order.
    private FragmentDrawerMoreBinding(
            @NonNull ScrollView rootView,
            @NonNull ConstraintLayout drawerMoreRate,
            @NonNull ImageView drawerMoreRateIcon,
            @NonNull ImageView drawerMoreRateTextIcon,
            @NonNull ConstraintLayout drawerMoreShare,
            @NonNull ImageView drawerMoreShareIcon,
            @NonNull ImageView drawerMoreShareTextIcon,
            @NonNull ConstraintLayout drawerMoreThanks,
            @NonNull ImageView drawerMoreThanksIcon,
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

    // Shorthand for inflating with no parent and no attaching, so the root has no layout params
    // derived from a parent.
    @NonNull
    public static FragmentDrawerMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // Inflates with attach false even when attachToParent is true, then calls addView itself. This
    // way bind always receives the layout's own root, not the parent that an attaching inflate
    // would return. A true flag therefore needs a non-null parent.
    @NonNull
    public static FragmentDrawerMoreBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.fragment_drawer_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here, a root already added by addView stays inside parent.
        return bind(root);
    }

    // Checks the nine ids as the Rate group, then the Share group, then the Thanks group, each
    // container before its two icons. The first miss ends the search and its name goes into the
    // exception.
    @NonNull
    public static FragmentDrawerMoreBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing one can be reported after the block.
        int id;
        missingId:
        {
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

            // The ScrollView cast comes after all lookups. A root of the wrong class that has all
            // nine ids fails with ClassCastException instead of the missing-view message.
            return new FragmentDrawerMoreBinding((ScrollView) rootView, drawerMoreRate,
                    drawerMoreRateIcon, drawerMoreRateTextIcon, drawerMoreShare, drawerMoreShareIcon,
                    drawerMoreShareTextIcon, drawerMoreThanks, drawerMoreThanksIcon,
                    drawerMoreThanksTextIcon);
        }
        // Uses the id left by the failed step. For example, if the rate views and
        // drawer_more_share are found but the share icon is not, the message names
        // drawer_more_share_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
