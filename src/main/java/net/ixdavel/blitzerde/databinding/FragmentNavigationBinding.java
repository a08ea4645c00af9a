/*
 * Binds the fragment_navigation layout, whose root is a ConstraintLayout, into one object for the
 * navigation screen's map, overlays, buttons and warning widgets. inflate builds the view tree and
 * hands the root to bind. bind fetches each required child by id. For five included layouts it
 * passes the found view to that layout's own bind, so the nested binding objects are built in the
 * same pass. An absent required id ends bind with a NullPointerException naming it. guideline3 is
 * the one lookup allowed to come back empty; it is then stored as null.
 */
package net.ixdavel.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.ixdavel.blitzerde.R;
import net.ixdavel.blitzerde.map.widget.CrashHandlingMapView;
import net.ixdavel.blitzerde.widget.RatingView;
import net.ixdavel.blitzerde.widget.StatusBarView;
import net.ixdavel.blitzerde.widget.VerticalProgressView;

/**
 * All views and nested bindings are final fields set once by the private constructor.
 * navigationView and the private rootView refer to the same ConstraintLayout.
 */
public final class FragmentNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonOverlay;

  @NonNull
  public final ImageView compass;

  @NonNull
  public final LinearLayoutCompat continueNavigation;

  @NonNull
  public final ImageView debugView;

  /**
   * The only nullable field: bind does not fail when this guideline is absent, so callers must
   * check it for null before use.
   */
  @Nullable
  public final Guideline guideline3;

  @NonNull
  public final ConstraintLayout mapOverlay;

  @NonNull
  public final CrashHandlingMapView mapView;

  /**
   * The four navigation fields below hold nested bindings built by their own bind methods from the
   * included views, not views. The included view and its children are reached through these
   * objects.
   */
  @NonNull
  public final FragmentNavigationCalculatingRouteBinding navigationCalculating;

  @NonNull
  public final FragmentNavigationInfoBinding navigationInfo;

  @NonNull
  public final FragmentNavigationPreviewBinding navigationPreview;

  @NonNull
  public final FragmentNavigationSearchInputBinding navigationSearchInput;

  /**
   * The same object as the root, not a separate child view; see the cast in bind.
   */
  @NonNull
  public final ConstraintLayout navigationView;

  @NonNull
  public final ConstraintLayout panningModeOverlay;

  @NonNull
  public final RatingView ratingWrapper;

  @NonNull
  public final TextView recenter;

  @NonNull
  public final ImageView routeOverview;

  @NonNull
  public final ImageView routeOverviewPanning;

  /**
   * Another nested binding, built from the view found under the search_wrapper id.
   */
  @NonNull
  public final SearchResultWrapperBinding searchWrapper;

  @NonNull
  public final ConstraintLayout sideWrapper;

  @NonNull
  public final ImageView soundSettings;

  @NonNull
  public final TextView speed;

  @NonNull
  public final LinearLayout statusBarGuideLine;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final FrameLayout topViewWrapper;

  @NonNull
  public final ImageView viewSettings;

  @NonNull
  public final TextView warningDistance;

  @NonNull
  public final RelativeLayout warningDistanceWrapper;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final ConstraintLayout warningInfoWrapper;

  @NonNull
  public final VerticalProgressView warningProgress;

  private FragmentNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonOverlay, @NonNull ImageView compass,
      @NonNull LinearLayoutCompat continueNavigation, @NonNull ImageView debugView,
      @Nullable Guideline guideline3, @NonNull ConstraintLayout mapOverlay,
      @NonNull CrashHandlingMapView mapView,
      @NonNull FragmentNavigationCalculatingRouteBinding navigationCalculating,
      @NonNull FragmentNavigationInfoBinding navigationInfo,
      @NonNull FragmentNavigationPreviewBinding navigationPreview,
      @NonNull FragmentNavigationSearchInputBinding navigationSearchInput,
      @NonNull ConstraintLayout navigationView, @NonNull ConstraintLayout panningModeOverlay,
      @NonNull RatingView ratingWrapper, @NonNull TextView recenter,
      @NonNull ImageView routeOverview, @NonNull ImageView routeOverviewPanning,
      @NonNull SearchResultWrapperBinding searchWrapper, @NonNull ConstraintLayout sideWrapper,
      @NonNull ImageView soundSettings, @NonNull TextView speed,
      @NonNull LinearLayout statusBarGuideLine, @NonNull StatusBarView statusBarView,
      @NonNull FrameLayout topViewWrapper, @NonNull ImageView viewSettings,
      @NonNull TextView warningDistance, @NonNull RelativeLayout warningDistanceWrapper,
      @NonNull ImageView warningIcon, @NonNull ConstraintLayout warningInfoWrapper,
      @NonNull VerticalProgressView warningProgress) {
    // Only stores references; being private, it cannot be reached except through bind after every
    // required lookup has passed.
    this.rootView = rootView;
    this.buttonOverlay = buttonOverlay;
    this.compass = compass;
    this.continueNavigation = continueNavigation;
    this.debugView = debugView;
    this.guideline3 = guideline3;
    this.mapOverlay = mapOverlay;
    this.mapView = mapView;
    this.navigationCalculating = navigationCalculating;
    this.navigationInfo = navigationInfo;
    this.navigationPreview = navigationPreview;
    this.navigationSearchInput = navigationSearchInput;
    this.navigationView = navigationView;
    this.panningModeOverlay = panningModeOverlay;
    this.ratingWrapper = ratingWrapper;
    this.recenter = recenter;
    this.routeOverview = routeOverview;
    this.routeOverviewPanning = routeOverviewPanning;
    this.searchWrapper = searchWrapper;
    this.sideWrapper = sideWrapper;
    this.soundSettings = soundSettings;
    this.speed = speed;
    this.statusBarGuideLine = statusBarGuideLine;
    this.statusBarView = statusBarView;
    this.topViewWrapper = topViewWrapper;
    this.viewSettings = viewSettings;
    this.warningDistance = warningDistance;
    this.warningDistanceWrapper = warningDistanceWrapper;
    this.warningIcon = warningIcon;
    this.warningInfoWrapper = warningInfoWrapper;
    this.warningProgress = warningProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller receives a detached root and is responsible for
    // adding it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root, which bind requires,
    // while a non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationBinding bind(@NonNull View rootView) {
    // id keeps the resource id of the current required lookup, so the code after the labeled block
    // can name whichever one broke out of it.
    int id;
    missingId: {
      // Required lookups run in constructor-parameter order and stop at the first null. For
      // example, if compass is absent, buttonOverlay is found, id becomes R.id.compass, and that
      // is the id in the message.
      id = R.id.buttonOverlay;
      ConstraintLayout buttonOverlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonOverlay == null) {
        break missingId;
      }

      id = R.id.compass;
      ImageView compass = ViewBindings.findChildViewById(rootView, id);
      if (compass == null) {
        break missingId;
      }

      id = R.id.continueNavigation;
      LinearLayoutCompat continueNavigation = ViewBindings.findChildViewById(rootView, id);
      if (continueNavigation == null) {
        break missingId;
      }

      id = R.id.debugView;
      ImageView debugView = ViewBindings.findChildViewById(rootView, id);
      if (debugView == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, R.id.guideline3);

      // The guideline lookup above leaves id untouched, which is harmless because every required
      // lookup sets id first. If mapOverlay is absent, id was just set to R.id.mapOverlay, so the
      // message names mapOverlay rather than debugView.
      id = R.id.mapOverlay;
      ConstraintLayout mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.mapView;
      CrashHandlingMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.navigationCalculating;
      // Fetched as a plain View because typing the include's root is left to the nested binding.
      // The null check here only shows that the include itself is present.
      View navigationCalculating = ViewBindings.findChildViewById(rootView, id);
      if (navigationCalculating == null) {
        break missingId;
      }
      // The nested bind runs its own checks and may throw its own NullPointerException for a
      // missing child of the include. Such an exception propagates directly and never reaches this
      // method's missingId message.
      FragmentNavigationCalculatingRouteBinding binding_navigationCalculating = FragmentNavigationCalculatingRouteBinding.bind(navigationCalculating);

      id = R.id.navigationInfo;
      View navigationInfo = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfo == null) {
        break missingId;
      }
      // Same two-step pattern: confirm the include exists, then let its binding validate and
      // collect its children.
      FragmentNavigationInfoBinding binding_navigationInfo = FragmentNavigationInfoBinding.bind(navigationInfo);

      id = R.id.navigationPreview;
      View navigationPreview = ViewBindings.findChildViewById(rootView, id);
      if (navigationPreview == null) {
        break missingId;
      }
      FragmentNavigationPreviewBinding binding_navigationPreview = FragmentNavigationPreviewBinding.bind(navigationPreview);

      id = R.id.navigationSearchInput;
      View navigationSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (navigationSearchInput == null) {
        break missingId;
      }
      FragmentNavigationSearchInputBinding binding_navigationSearchInput = FragmentNavigationSearchInputBinding.bind(navigationSearchInput);

      // This id belongs to the root itself, and findChildViewById searches only beneath the root.
      // So the root is cast and reused instead of looked up, and this step cannot break out of the
      // block.
      ConstraintLayout navigationView = (ConstraintLayout) rootView;

      id = R.id.panningModeOverlay;
      ConstraintLayout panningModeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (panningModeOverlay == null) {
        break missingId;
      }

      id = R.id.ratingWrapper;
      RatingView ratingWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ratingWrapper == null) {
        break missingId;
      }

      id = R.id.recenter;
      TextView recenter = ViewBindings.findChildViewById(rootView, id);
      if (recenter == null) {
        break missingId;
      }

      id = R.id.routeOverview;
      ImageView routeOverview = ViewBindings.findChildViewById(rootView, id);
      if (routeOverview == null) {
        break missingId;
      }

      id = R.id.routeOverviewPanning;
      ImageView routeOverviewPanning = ViewBindings.findChildViewById(rootView, id);
      if (routeOverviewPanning == null) {
        break missingId;
      }

      id = R.id.search_wrapper;
      View searchWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchWrapper == null) {
        break missingId;
      }
      // The search wrapper is an include too, so a missing child inside it is reported by
      // SearchResultWrapperBinding.bind, not by this method.
      SearchResultWrapperBinding binding_searchWrapper = SearchResultWrapperBinding.bind(searchWrapper);

      id = R.id.sideWrapper;
      ConstraintLayout sideWrapper = ViewBindings.findChildViewById(rootView, id);
      if (sideWrapper == null) {
        break missingId;
      }

      id = R.id.soundSettings;
      ImageView soundSettings = ViewBindings.findChildViewById(rootView, id);
      if (soundSettings == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.statusBarGuideLine;
      LinearLayout statusBarGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (statusBarGuideLine == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.topViewWrapper;
      FrameLayout topViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topViewWrapper == null) {
        break missingId;
      }

      id = R.id.viewSettings;
      ImageView viewSettings = ViewBindings.findChildViewById(rootView, id);
      if (viewSettings == null) {
        break missingId;
      }

      id = R.id.warningDistance;
      TextView warningDistance = ViewBindings.findChildViewById(rootView, id);
      if (warningDistance == null) {
        break missingId;
      }

      id = R.id.warningDistanceWrapper;
      RelativeLayout warningDistanceWrapper = ViewBindings.findChildViewById(rootView, id);
      if (warningDistanceWrapper == null) {
        break missingId;
      }

      id = R.id.warningIcon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = R.id.warningInfoWrapper;
      ConstraintLayout warningInfoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (warningInfoWrapper == null) {
        break missingId;
      }

      id = R.id.warningProgress;
      VerticalProgressView warningProgress = ViewBindings.findChildViewById(rootView, id);
      if (warningProgress == null) {
        break missingId;
      }

      // Reached only when every required lookup and nested bind has succeeded. The same rootView
      // is cast again and passed both as the root and, through navigationView, as a field.
      return new FragmentNavigationBinding((ConstraintLayout) rootView, buttonOverlay, compass,
          continueNavigation, debugView, guideline3, mapOverlay, mapView,
          binding_navigationCalculating, binding_navigationInfo, binding_navigationPreview,
          binding_navigationSearchInput, navigationView, panningModeOverlay, ratingWrapper,
          recenter, routeOverview, routeOverviewPanning, binding_searchWrapper, sideWrapper,
          soundSettings, speed, statusBarGuideLine, statusBarView, topViewWrapper, viewSettings,
          warningDistance, warningDistanceWrapper, warningIcon, warningInfoWrapper,
          warningProgress);
    }
    // getResourceName turns the numeric id into its "package:id/name" form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time instead of at the
    // first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
