/*
 * Gives typed access to the fragment_drawer layout. It holds five category rows (start, service,
 * settings, premium, more), each with a marker view, plus a close row with its own marker, a
 * greeting text with its wrapper, an observable scroll container, a fragment container, a frame
 * layout and a linear layout. Both inflate overloads go through bind, which resolves eighteen
 * children by underscore-style ids into camel-case fields in a fixed order and throws a
 * NullPointerException naming the first missing id. Once built, every field is final and non-null.
 */
package net.ixdavel.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.ixdavel.blitzerde.R;
import net.ixdavel.blitzerde.widget.ObservableScrollView;

/**
 * The six marker fields are typed as plain View, so bind checks only that a view with each marker
 * id exists. Any view class is accepted for them.
 */
public final class FragmentDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout drawerCategoryMore;

  @NonNull
  public final ConstraintLayout drawerCategoryPremium;

  @NonNull
  public final ConstraintLayout drawerCategoryService;

  @NonNull
  public final ConstraintLayout drawerCategorySettings;

  @NonNull
  public final ConstraintLayout drawerCategoryStart;

  @NonNull
  public final ConstraintLayout drawerClose;

  @NonNull
  public final View drawerCloseMarker;

  @NonNull
  public final FragmentContainerView drawerEntryFragment;

  @NonNull
  public final View drawerMoreMarker;

  @NonNull
  public final ObservableScrollView drawerNavigationContainer;

  @NonNull
  public final TextView drawerNavigationGreetingText;

  @NonNull
  public final ConstraintLayout drawerNavigationGreetingTextWrapper;

  @NonNull
  public final View drawerPremiumMarker;

  @NonNull
  public final View drawerServiceMarker;

  @NonNull
  public final View drawerSettingsMarker;

  @NonNull
  public final View drawerStartMarker;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Seven parameters are ConstraintLayout and six are View. Swapping two of the same type in the
   * call from bind would compile and bind the wrong view, so the order here and there must stay in
   * step.
   */
  private FragmentDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout drawerCategoryMore,
      @NonNull ConstraintLayout drawerCategoryPremium,
      @NonNull ConstraintLayout drawerCategoryService,
      @NonNull ConstraintLayout drawerCategorySettings,
      @NonNull ConstraintLayout drawerCategoryStart, @NonNull ConstraintLayout drawerClose,
      @NonNull View drawerCloseMarker, @NonNull FragmentContainerView drawerEntryFragment,
      @NonNull View drawerMoreMarker, @NonNull ObservableScrollView drawerNavigationContainer,
      @NonNull TextView drawerNavigationGreetingText,
      @NonNull ConstraintLayout drawerNavigationGreetingTextWrapper,
      @NonNull View drawerPremiumMarker, @NonNull View drawerServiceMarker,
      @NonNull View drawerSettingsMarker, @NonNull View drawerStartMarker,
      @NonNull FrameLayout frameLayout2, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.drawerCategoryMore = drawerCategoryMore;
    this.drawerCategoryPremium = drawerCategoryPremium;
    this.drawerCategoryService = drawerCategoryService;
    this.drawerCategorySettings = drawerCategorySettings;
    this.drawerCategoryStart = drawerCategoryStart;
    this.drawerClose = drawerClose;
    this.drawerCloseMarker = drawerCloseMarker;
    this.drawerEntryFragment = drawerEntryFragment;
    this.drawerMoreMarker = drawerMoreMarker;
    this.drawerNavigationContainer = drawerNavigationContainer;
    this.drawerNavigationGreetingText = drawerNavigationGreetingText;
    this.drawerNavigationGreetingTextWrapper = drawerNavigationGreetingTextWrapper;
    this.drawerPremiumMarker = drawerPremiumMarker;
    this.drawerServiceMarker = drawerServiceMarker;
    this.drawerSettingsMarker = drawerSettingsMarker;
    this.drawerStartMarker = drawerStartMarker;
    this.frameLayout2 = frameLayout2;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the returned view is detached and its root layout_ attributes are not
   * applied. The caller must add it to a container itself.
   */
  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_drawer, parent, false);
    // A true flag requires a non-null parent. addView appends the root after the parent's existing
    // children, using the layout params the inflater built for that parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks follow the alphabetical order of the ids. For example, with drawer_start_marker
    // and drawer_close both missing, drawer_close is checked first and is the one reported.
    missingId: {
      id = R.id.drawer_category_more;
      ConstraintLayout drawerCategoryMore = ViewBindings.findChildViewById(rootView, id);
      if (drawerCategoryMore == null) {
        break missingId;
      }

      id = R.id.drawer_category_premium;
      ConstraintLayout drawerCategoryPremium = ViewBindings.findChildViewById(rootView, id);
      if (drawerCategoryPremium == null) {
        break missingId;
      }

      id = R.id.drawer_category_service;
      ConstraintLayout drawerCategoryService = ViewBindings.findChildViewById(rootView, id);
      if (drawerCategoryService == null) {
        break missingId;
      }

      id = R.id.drawer_category_settings;
      ConstraintLayout drawerCategorySettings = ViewBindings.findChildViewById(rootView, id);
      if (drawerCategorySettings == null) {
        break missingId;
      }

      id = R.id.drawer_category_start;
      ConstraintLayout drawerCategoryStart = ViewBindings.findChildViewById(rootView, id);
      if (drawerCategoryStart == null) {
        break missingId;
      }

      id = R.id.drawer_close;
      ConstraintLayout drawerClose = ViewBindings.findChildViewById(rootView, id);
      if (drawerClose == null) {
        break missingId;
      }

      id = R.id.drawer_close_marker;
      View drawerCloseMarker = ViewBindings.findChildViewById(rootView, id);
      if (drawerCloseMarker == null) {
        break missingId;
      }

      id = R.id.drawer_entry_fragment;
      // Only the container view is bound. Nothing in this class adds, finds or replaces a fragment
      // inside it.
      FragmentContainerView drawerEntryFragment = ViewBindings.findChildViewById(rootView, id);
      if (drawerEntryFragment == null) {
        break missingId;
      }

      id = R.id.drawer_more_marker;
      View drawerMoreMarker = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreMarker == null) {
        break missingId;
      }

      id = R.id.drawer_navigation_container;
      // The declared type is this app's ObservableScrollView. If the layout had a plain scroll
      // view with this id, the assignment would throw a ClassCastException rather than break to
      // the missing-id path.
      ObservableScrollView drawerNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerNavigationContainer == null) {
        break missingId;
      }

      id = R.id.drawer_navigation_greeting_text;
      TextView drawerNavigationGreetingText = ViewBindings.findChildViewById(rootView, id);
      if (drawerNavigationGreetingText == null) {
        break missingId;
      }

      id = R.id.drawer_navigation_greeting_text_wrapper;
      ConstraintLayout drawerNavigationGreetingTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (drawerNavigationGreetingTextWrapper == null) {
        break missingId;
      }

      id = R.id.drawer_premium_marker;
      View drawerPremiumMarker = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumMarker == null) {
        break missingId;
      }

      id = R.id.drawer_service_marker;
      View drawerServiceMarker = ViewBindings.findChildViewById(rootView, id);
      if (drawerServiceMarker == null) {
        break missingId;
      }

      id = R.id.drawer_settings_marker;
      View drawerSettingsMarker = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsMarker == null) {
        break missingId;
      }

      id = R.id.drawer_start_marker;
      View drawerStartMarker = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartMarker == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a ConstraintLayout, after
      // all eighteen children were found.
      return new FragmentDrawerBinding((ConstraintLayout) rootView, drawerCategoryMore,
          drawerCategoryPremium, drawerCategoryService, drawerCategorySettings,
          drawerCategoryStart, drawerClose, drawerCloseMarker, drawerEntryFragment,
          drawerMoreMarker, drawerNavigationContainer, drawerNavigationGreetingText,
          drawerNavigationGreetingTextWrapper, drawerPremiumMarker, drawerServiceMarker,
          drawerSettingsMarker, drawerStartMarker, frameLayout2, linearLayout);
    }
    // The message carries the underscore id, e.g. ending in ":id/drawer_close_marker", not the
    // camel-case field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
