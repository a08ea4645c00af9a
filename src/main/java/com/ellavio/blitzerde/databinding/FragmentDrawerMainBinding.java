/*
 * Binds the fragment_drawer_main layout, whose root is an ObservableScrollView, to typed
 * references for its six navigation entries. Each entry has its own text and icon, and there is
 * one further text view under driveCastBatchNew. inflate builds the tree and hands the root to
 * bind, which looks up nineteen descendants by id in a fixed order. bind then reuses the root
 * itself for scrollContainer before calling the private constructor. The object keeps only final
 * references captured at bind time. Binding fails with a NullPointerException naming the first
 * missing id, or with a ClassCastException if the root is not an ObservableScrollView.
 */
package com.ellavio.blitzerde.databinding;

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

import com.ellavio.blitzerde.R;
import com.ellavio.blitzerde.widget.ObservableScrollView;

/**
 * Only bind can create instances, because the constructor is private, so every public field here
 * has been checked non-null or is the root itself.
 */
public final class FragmentDrawerMainBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the same object as the public scrollContainer field.
   */
  @NonNull
  private final ObservableScrollView rootView;

  /**
   * Six entry containers, one per drawer section, each located by its own id below the root.
   */
  @NonNull
  public final ConstraintLayout drawerMainDrivecast;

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

  /**
   * Text and icon views come in pairs per section, for example drawer_navigation_more_text with
   * drawer_navigation_more_text_icon. Each member of a pair is looked up separately, so either one
   * can be the reported missing id.
   */
  @NonNull
  public final TextView drawerNavigationDrivecastText;

  @NonNull
  public final ImageView drawerNavigationDrivecastTextIcon;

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

  /**
   * Found by the id driveCastBatchNew, which follows camel case instead of the underscore style of
   * the other ids in this layout; the field name matches the id as written.
   */
  @NonNull
  public final TextView driveCastBatchNew;

  /**
   * Refers to the root view rather than to a descendant, so it shares identity with getRoot() and
   * cannot be reported as missing.
   */
  @NonNull
  public final ObservableScrollView scrollContainer;

  /**
   * Stores references only; all validation has already happened in bind.
   */
  private FragmentDrawerMainBinding(@NonNull ObservableScrollView rootView,
      @NonNull ConstraintLayout drawerMainDrivecast, @NonNull ConstraintLayout drawerMainMore,
      @NonNull ConstraintLayout drawerMainPremium, @NonNull ConstraintLayout drawerMainService,
      @NonNull ConstraintLayout drawerMainSettings, @NonNull ConstraintLayout drawerMainStart,
      @NonNull TextView drawerNavigationDrivecastText,
      @NonNull ImageView drawerNavigationDrivecastTextIcon,
      @NonNull TextView drawerNavigationMoreText,
      @NonNull ImageView drawerNavigationMoreTextIcon,
      @NonNull TextView drawerNavigationPremiumText,
      @NonNull ImageView drawerNavigationPremiumTextIcon,
      @NonNull TextView drawerNavigationServiceText,
      @NonNull ImageView drawerNavigationServiceTextIcon,
      @NonNull TextView drawerNavigationSettingsText,
      @NonNull ImageView drawerNavigationSettingsTextIcon,
      @NonNull TextView drawerNavigationStartText,
      @NonNull ImageView drawerNavigationStartTextIcon, @NonNull TextView driveCastBatchNew,
      @NonNull ObservableScrollView scrollContainer) {
    this.rootView = rootView;
    this.drawerMainDrivecast = drawerMainDrivecast;
    this.drawerMainMore = drawerMainMore;
    this.drawerMainPremium = drawerMainPremium;
    this.drawerMainService = drawerMainService;
    this.drawerMainSettings = drawerMainSettings;
    this.drawerMainStart = drawerMainStart;
    this.drawerNavigationDrivecastText = drawerNavigationDrivecastText;
    this.drawerNavigationDrivecastTextIcon = drawerNavigationDrivecastTextIcon;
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
    this.driveCastBatchNew = driveCastBatchNew;
    this.scrollContainer = scrollContainer;
  }

  /**
   * Returns the root passed to bind, typed as ObservableScrollView.
   */
  @Override
  @NonNull
  public ObservableScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the caller receives a detached tree.
   */
  @NonNull
  public static FragmentDrawerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails with a NullPointerException at addView, so
   * callers that attach must supply the parent.
   */
  @NonNull
  public static FragmentDrawerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can create matching layout params; attaching is left to
    // the explicit addView below, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_drawer_main, parent, false);
    // Attaching happens before bind, so the root is already in the parent when the lookups run; a
    // lookup failure then leaves the view attached while the exception propagates.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the order the locals are declared. Which id appears in the error depends on
   * that order, for example a layout lacking both drawer_main_more and driveCastBatchNew reports
   * drawer_main_more.
   */
  @NonNull
  public static FragmentDrawerMainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block only ends normally through the return inside it, so the code below it runs solely
    // after a break.
    missingId: {
      id = R.id.drawer_main_drivecast;
      ConstraintLayout drawerMainDrivecast = ViewBindings.findChildViewById(rootView, id);
      if (drawerMainDrivecast == null) {
        break missingId;
      }

      id = R.id.drawer_main_more;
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

      id = R.id.drawer_navigation_drivecast_text;
      TextView drawerNavigationDrivecastText = ViewBindings.findChildViewById(rootView, id);
      if (drawerNavigationDrivecastText == null) {
        break missingId;
      }

      id = R.id.drawer_navigation_drivecast_text_icon;
      ImageView drawerNavigationDrivecastTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerNavigationDrivecastTextIcon == null) {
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

      // This is the last lookup, so reaching the following line means all nineteen descendant
      // lookups found a view.
      id = R.id.driveCastBatchNew;
      TextView driveCastBatchNew = ViewBindings.findChildViewById(rootView, id);
      if (driveCastBatchNew == null) {
        break missingId;
      }

      // Taken from the root instead of found by id, because the scroll container is the layout
      // root itself. The cast throws ClassCastException if a different root class is passed to
      // bind.
      ObservableScrollView scrollContainer = (ObservableScrollView) rootView;

      // The root is cast a second time for the constructor's rootView parameter; both casts yield
      // the same object, so rootView and scrollContainer are identical.
      return new FragmentDrawerMainBinding((ObservableScrollView) rootView, drawerMainDrivecast,
          drawerMainMore, drawerMainPremium, drawerMainService, drawerMainSettings,
          drawerMainStart, drawerNavigationDrivecastText, drawerNavigationDrivecastTextIcon,
          drawerNavigationMoreText, drawerNavigationMoreTextIcon, drawerNavigationPremiumText,
          drawerNavigationPremiumTextIcon, drawerNavigationServiceText,
          drawerNavigationServiceTextIcon, drawerNavigationSettingsText,
          drawerNavigationSettingsTextIcon, drawerNavigationStartText,
          drawerNavigationStartTextIcon, driveCastBatchNew, scrollContainer);
    }
    // The saved id is converted to its resource name through the root view's resources, so the
    // message shows the name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException for a missing view, so a layout mismatch surfaces as that
    // exception type rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
