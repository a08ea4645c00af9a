/*
 * Binds the fragment_drawer layout to typed view references. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind can also be called on a tree inflated
 * elsewhere. bind looks up twenty required descendants by id and gives them, with the root, to the
 * private constructor. The resulting object only holds final references to the views that existed
 * when bind ran and never searches the tree again. A missing id stops binding with a
 * NullPointerException naming that resource, and a root that is not a ConstraintLayout fails on
 * the cast.
 */
package com.ellavio.blitzerde.databinding;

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

import com.ellavio.blitzerde.R;
import com.ellavio.blitzerde.widget.ObservableScrollView;

/**
 * Instances come only from bind, because the constructor is private, so every field has passed the
 * null checks there.
 */
public final class FragmentDrawerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows the ViewBinding contract
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Six category containers of the drawer, each found by its own id under the root and guaranteed
   * non-null once binding succeeds.
   */
  @NonNull
  public final ConstraintLayout drawerCategoryDrivecast;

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

  /**
   * Plain View references for the marker ids; bind asks for no more specific type, so any view
   * class in the layout satisfies them.
   */
  @NonNull
  public final View drawerCloseMarker;

  @NonNull
  public final View drawerDrivecastMarker;

  /**
   * Container view found by id like the others; this binding holds only the container and does not
   * look up or manage any fragment inside it.
   */
  @NonNull
  public final FragmentContainerView drawerEntryFragment;

  @NonNull
  public final View drawerMoreMarker;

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
   * Typed as the app's ObservableScrollView, so the view under menu_drawer_container must be that
   * class or a subclass for the assignment from findChildViewById to succeed.
   */
  @NonNull
  public final ObservableScrollView menuDrawerContainer;

  /**
   * Only stores the already validated references and does no lookups or checks of its own.
   */
  private FragmentDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout drawerCategoryDrivecast,
      @NonNull ConstraintLayout drawerCategoryMore, @NonNull ConstraintLayout drawerCategoryPremium,
      @NonNull ConstraintLayout drawerCategoryService,
      @NonNull ConstraintLayout drawerCategorySettings,
      @NonNull ConstraintLayout drawerCategoryStart, @NonNull ConstraintLayout drawerClose,
      @NonNull View drawerCloseMarker, @NonNull View drawerDrivecastMarker,
      @NonNull FragmentContainerView drawerEntryFragment, @NonNull View drawerMoreMarker,
      @NonNull TextView drawerNavigationGreetingText,
      @NonNull ConstraintLayout drawerNavigationGreetingTextWrapper,
      @NonNull View drawerPremiumMarker, @NonNull View drawerServiceMarker,
      @NonNull View drawerSettingsMarker, @NonNull View drawerStartMarker,
      @NonNull FrameLayout frameLayout2, @NonNull LinearLayout linearLayout,
      @NonNull ObservableScrollView menuDrawerContainer) {
    this.rootView = rootView;
    this.drawerCategoryDrivecast = drawerCategoryDrivecast;
    this.drawerCategoryMore = drawerCategoryMore;
    this.drawerCategoryPremium = drawerCategoryPremium;
    this.drawerCategoryService = drawerCategoryService;
    this.drawerCategorySettings = drawerCategorySettings;
    this.drawerCategoryStart = drawerCategoryStart;
    this.drawerClose = drawerClose;
    this.drawerCloseMarker = drawerCloseMarker;
    this.drawerDrivecastMarker = drawerDrivecastMarker;
    this.drawerEntryFragment = drawerEntryFragment;
    this.drawerMoreMarker = drawerMoreMarker;
    this.drawerNavigationGreetingText = drawerNavigationGreetingText;
    this.drawerNavigationGreetingTextWrapper = drawerNavigationGreetingTextWrapper;
    this.drawerPremiumMarker = drawerPremiumMarker;
    this.drawerServiceMarker = drawerServiceMarker;
    this.drawerSettingsMarker = drawerSettingsMarker;
    this.drawerStartMarker = drawerStartMarker;
    this.frameLayout2 = frameLayout2;
    this.linearLayout = linearLayout;
    this.menuDrawerContainer = menuDrawerContainer;
  }

  /**
   * Returns the same root object that was handed to bind, not a copy or a fresh lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the returned root
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly for
   * addView; with false, a null parent is accepted.
   */
  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while the false flag keeps the
    // inflater from attaching the view itself. Attaching then happens only in the explicit addView
    // below, so the root handed to bind is always the inflated layout root and never the parent.
    View root = inflater.inflate(R.layout.fragment_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root carries the expected child ids. The lookups run in a fixed
   * order and stop at the first failure, so when several views are missing only the first one in
   * that order is reported.
   */
  @NonNull
  public static FragmentDrawerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Normal completion leaves the method through the return at the end of this block. Control
    // reaches the code after the block only through a break, so falling out of it always means a
    // lookup failed.
    missingId: {
      // id is assigned before each lookup rather than after it, so at the moment of any break it
      // still holds the id that was not found.
      id = R.id.drawer_category_drivecast;
      ConstraintLayout drawerCategoryDrivecast = ViewBindings.findChildViewById(rootView, id);
      if (drawerCategoryDrivecast == null) {
        break missingId;
      }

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

      id = R.id.drawer_drivecast_marker;
      View drawerDrivecastMarker = ViewBindings.findChildViewById(rootView, id);
      if (drawerDrivecastMarker == null) {
        break missingId;
      }

      id = R.id.drawer_entry_fragment;
      FragmentContainerView drawerEntryFragment = ViewBindings.findChildViewById(rootView, id);
      if (drawerEntryFragment == null) {
        break missingId;
      }

      id = R.id.drawer_more_marker;
      View drawerMoreMarker = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreMarker == null) {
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

      id = R.id.menu_drawer_container;
      ObservableScrollView menuDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuDrawerContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so its type is checked only here: a root of
      // another class throws ClassCastException after all twenty lookups have passed.
      return new FragmentDrawerBinding((ConstraintLayout) rootView, drawerCategoryDrivecast,
          drawerCategoryMore, drawerCategoryPremium, drawerCategoryService,
          drawerCategorySettings, drawerCategoryStart, drawerClose, drawerCloseMarker,
          drawerDrivecastMarker, drawerEntryFragment, drawerMoreMarker,
          drawerNavigationGreetingText, drawerNavigationGreetingTextWrapper, drawerPremiumMarker,
          drawerServiceMarker, drawerSettingsMarker, drawerStartMarker, frameLayout2, linearLayout,
          menuDrawerContainer);
    }
    // Turns the numeric id saved before the break into its resource name for the message; the
    // lookup needs the resources of the same view tree.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException even though no null was dereferenced, so callers that want
    // to handle a layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
