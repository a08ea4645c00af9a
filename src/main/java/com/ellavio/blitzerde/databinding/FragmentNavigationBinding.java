/*
 * Wraps the navigation screen's inflated view tree in one object whose public fields hold typed
 * references to its child views, so callers read them without repeated lookups. Both inflate
 * overloads end in bind, which can also be called directly. bind resolves each required id under
 * the root, hands three included sub-layouts to their own binding classes, and only then calls the
 * private constructor. A binding is therefore either fully populated or never created: a missing
 * required view ends in a NullPointerException naming that view's resource. Only guideline3 may be
 * null, and the root is exposed both through getRoot and as navigationView.
 */
package com.ellavio.blitzerde.databinding;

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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;
import com.ellavio.blitzerde.map.widget.CrashHandlingMapView;
import com.ellavio.blitzerde.widget.RatingView;
import com.ellavio.blitzerde.widget.StatusBarView;
import com.ellavio.blitzerde.widget.VerticalProgressView;

/**
 * Instances only hold references: every field is final and set once in the constructor, so a view
 * tree that is inflated again needs a new binding.
 */
public final class FragmentNavigationBinding implements ViewBinding {
  /**
   * The inflated root. bind casts it to ConstraintLayout, so a layout whose top element is another
   * type fails with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonOverlay;

  @NonNull
  public final ImageView compass;

  @NonNull
  public final LinearLayoutCompat continueNavigation;

  @NonNull
  public final ImageView developerInfo;

  @NonNull
  public final AppCompatImageView drawerMapToggle;

  @NonNull
  public final TextView driveCastBatchNew;

  @NonNull
  public final FrameLayout drivecastButton;

  @NonNull
  public final ConstraintLayout drivecastButtonWrapper;

  @NonNull
  public final ImageView drivecastIcon;

  @NonNull
  public final TextView fps;

  /**
   * The only view field allowed to be null, because bind stores whatever the lookup returns for
   * this id without checking it; callers must null-check it before use.
   */
  @Nullable
  public final Guideline guideline3;

  @NonNull
  public final ConstraintLayout mapOverlay;

  @NonNull
  public final CrashHandlingMapView mapView;

  @NonNull
  public final ConstraintLayout mapWrapper;

  /**
   * Bindings for included sub-layouts rather than views. Each is built by calling the child
   * class's bind on the view found under this id, so its own fields are already resolved when this
   * binding exists.
   */
  @NonNull
  public final FragmentNavigationCalculatingRouteBinding navigationCalculating;

  @NonNull
  public final FragmentNavigationInfoBinding navigationInfo;

  @NonNull
  public final FragmentNavigationPreviewBinding navigationPreview;

  /**
   * Same object as rootView: bind assigns it from the root itself instead of searching for an id,
   * so state changed through it is also seen through getRoot.
   */
  @NonNull
  public final ConstraintLayout navigationView;

  @NonNull
  public final ConstraintLayout panningModeOverlay;

  @NonNull
  public final ImageView quickSettings;

  @NonNull
  public final TextView radioBatchNew;

  @NonNull
  public final FrameLayout radioButton;

  @NonNull
  public final ConstraintLayout radioButtonWrapper;

  @NonNull
  public final RatingView ratingWrapper;

  @NonNull
  public final TextView recenter;

  @NonNull
  public final ImageView routeOverview;

  @NonNull
  public final ImageView routeOverviewPanning;

  @NonNull
  public final AppCompatImageView searchToggle;

  @NonNull
  public final ConstraintLayout sideWrapper;

  @NonNull
  public final TextView speed;

  @NonNull
  public final LinearLayout statusBarGuideLine;

  /**
   * Resolved from status_bar_view, the only id here written with underscores rather than matching
   * the field name; renaming either side must keep them paired.
   */
  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final TextView temporarilyMutedText;

  @NonNull
  public final FrameLayout topViewWrapper;

  @NonNull
  public final View touchBlockStripEnd;

  @NonNull
  public final View touchBlockStripStart;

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

  @NonNull
  public final TextView watermark;

  /**
   * Private, so bind is the only way to get an instance and every non-null argument has already
   * been checked there. Arguments are positional and many share a type, so any reordering must be
   * mirrored in bind's final call, or views land in the wrong fields without a compile error.
   */
  private FragmentNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonOverlay, @NonNull ImageView compass,
      @NonNull LinearLayoutCompat continueNavigation, @NonNull ImageView developerInfo,
      @NonNull AppCompatImageView drawerMapToggle, @NonNull TextView driveCastBatchNew,
      @NonNull FrameLayout drivecastButton, @NonNull ConstraintLayout drivecastButtonWrapper,
      @NonNull ImageView drivecastIcon, @NonNull TextView fps, @Nullable Guideline guideline3,
      @NonNull ConstraintLayout mapOverlay, @NonNull CrashHandlingMapView mapView,
      @NonNull ConstraintLayout mapWrapper,
      @NonNull FragmentNavigationCalculatingRouteBinding navigationCalculating,
      @NonNull FragmentNavigationInfoBinding navigationInfo,
      @NonNull FragmentNavigationPreviewBinding navigationPreview,
      @NonNull ConstraintLayout navigationView, @NonNull ConstraintLayout panningModeOverlay,
      @NonNull ImageView quickSettings, @NonNull TextView radioBatchNew,
      @NonNull FrameLayout radioButton, @NonNull ConstraintLayout radioButtonWrapper,
      @NonNull RatingView ratingWrapper, @NonNull TextView recenter,
      @NonNull ImageView routeOverview, @NonNull ImageView routeOverviewPanning,
      @NonNull AppCompatImageView searchToggle, @NonNull ConstraintLayout sideWrapper,
      @NonNull TextView speed, @NonNull LinearLayout statusBarGuideLine,
      @NonNull StatusBarView statusBarView, @NonNull TextView temporarilyMutedText,
      @NonNull FrameLayout topViewWrapper, @NonNull View touchBlockStripEnd,
      @NonNull View touchBlockStripStart, @NonNull TextView warningDistance,
      @NonNull RelativeLayout warningDistanceWrapper, @NonNull ImageView warningIcon,
      @NonNull ConstraintLayout warningInfoWrapper, @NonNull VerticalProgressView warningProgress,
      @NonNull TextView watermark) {
    this.rootView = rootView;
    this.buttonOverlay = buttonOverlay;
    this.compass = compass;
    this.continueNavigation = continueNavigation;
    this.developerInfo = developerInfo;
    this.drawerMapToggle = drawerMapToggle;
    this.driveCastBatchNew = driveCastBatchNew;
    this.drivecastButton = drivecastButton;
    this.drivecastButtonWrapper = drivecastButtonWrapper;
    this.drivecastIcon = drivecastIcon;
    this.fps = fps;
    this.guideline3 = guideline3;
    this.mapOverlay = mapOverlay;
    this.mapView = mapView;
    this.mapWrapper = mapWrapper;
    this.navigationCalculating = navigationCalculating;
    this.navigationInfo = navigationInfo;
    this.navigationPreview = navigationPreview;
    this.navigationView = navigationView;
    this.panningModeOverlay = panningModeOverlay;
    this.quickSettings = quickSettings;
    this.radioBatchNew = radioBatchNew;
    this.radioButton = radioButton;
    this.radioButtonWrapper = radioButtonWrapper;
    this.ratingWrapper = ratingWrapper;
    this.recenter = recenter;
    this.routeOverview = routeOverview;
    this.routeOverviewPanning = routeOverviewPanning;
    this.searchToggle = searchToggle;
    this.sideWrapper = sideWrapper;
    this.speed = speed;
    this.statusBarGuideLine = statusBarGuideLine;
    this.statusBarView = statusBarView;
    this.temporarilyMutedText = temporarilyMutedText;
    this.topViewWrapper = topViewWrapper;
    this.touchBlockStripEnd = touchBlockStripEnd;
    this.touchBlockStripStart = touchBlockStripStart;
    this.warningDistance = warningDistance;
    this.warningDistanceWrapper = warningDistanceWrapper;
    this.warningIcon = warningIcon;
    this.warningInfoWrapper = warningInfoWrapper;
    this.warningProgress = warningProgress;
    this.watermark = watermark;
  }

  /**
   * Returns the same root that bind received and that navigationView also holds, typed as
   * ConstraintLayout through a covariant return on the ViewBinding method.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and LayoutInflater ignores the layout_
   * attributes on the root because there is no container to build layout params for.
   */
  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false: with true, LayoutInflater would return the parent instead of the new
    // root and bind would search the wrong view. The parent is still passed so that the root's
    // layout params are generated for it.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    // Attaching happens by hand after inflation, so parent must be non-null whenever
    // attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception is thrown while
    // the root already sits in parent.
    return bind(root);
  }

  /**
   * Either returns a binding with every required field set or throws. For example, if the layout
   * lacks mapView, the lookups through mapOverlay succeed, id holds R.id.mapView at the break, and
   * the message becomes the fixed prefix followed by a name of the form package:id/mapView; the
   * views found earlier are discarded.
   */
  @NonNull
  public static FragmentNavigationBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one leaves the block
    // and its resource name is reported below.
    int id;
    // The labeled block replaces a flag. break jumps past the constructor call straight to the
    // throw while id still holds the lookup that failed, so id must be assigned before each
    // required lookup.
    missingId: {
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

      id = R.id.developerInfo;
      ImageView developerInfo = ViewBindings.findChildViewById(rootView, id);
      if (developerInfo == null) {
        break missingId;
      }

      id = R.id.drawerMapToggle;
      AppCompatImageView drawerMapToggle = ViewBindings.findChildViewById(rootView, id);
      if (drawerMapToggle == null) {
        break missingId;
      }

      id = R.id.driveCastBatchNew;
      TextView driveCastBatchNew = ViewBindings.findChildViewById(rootView, id);
      if (driveCastBatchNew == null) {
        break missingId;
      }

      id = R.id.drivecastButton;
      FrameLayout drivecastButton = ViewBindings.findChildViewById(rootView, id);
      if (drivecastButton == null) {
        break missingId;
      }

      id = R.id.drivecastButtonWrapper;
      ConstraintLayout drivecastButtonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (drivecastButtonWrapper == null) {
        break missingId;
      }

      id = R.id.drivecastIcon;
      ImageView drivecastIcon = ViewBindings.findChildViewById(rootView, id);
      if (drivecastIcon == null) {
        break missingId;
      }

      id = R.id.fps;
      TextView fps = ViewBindings.findChildViewById(rootView, id);
      if (fps == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, R.id.guideline3);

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

      id = R.id.mapWrapper;
      ConstraintLayout mapWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mapWrapper == null) {
        break missingId;
      }

      id = R.id.navigationCalculating;
      // Found as a plain View because it is the root of an included layout; the typed fields come
      // from the nested binding built next.
      View navigationCalculating = ViewBindings.findChildViewById(rootView, id);
      if (navigationCalculating == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and throws its own
      // NullPointerException naming the inner id. A failure there leaves this method directly
      // instead of going through the report at the end.
      FragmentNavigationCalculatingRouteBinding binding_navigationCalculating = FragmentNavigationCalculatingRouteBinding.bind(navigationCalculating);

      id = R.id.navigationInfo;
      View navigationInfo = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfo == null) {
        break missingId;
      }
      FragmentNavigationInfoBinding binding_navigationInfo = FragmentNavigationInfoBinding.bind(navigationInfo);

      id = R.id.navigationPreview;
      View navigationPreview = ViewBindings.findChildViewById(rootView, id);
      if (navigationPreview == null) {
        break missingId;
      }
      FragmentNavigationPreviewBinding binding_navigationPreview = FragmentNavigationPreviewBinding.bind(navigationPreview);

      // No lookup here, because the root itself is the navigation view. A root of another type
      // throws ClassCastException at this point, not the missing-view exception.
      ConstraintLayout navigationView = (ConstraintLayout) rootView;

      id = R.id.panningModeOverlay;
      ConstraintLayout panningModeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (panningModeOverlay == null) {
        break missingId;
      }

      id = R.id.quickSettings;
      ImageView quickSettings = ViewBindings.findChildViewById(rootView, id);
      if (quickSettings == null) {
        break missingId;
      }

      id = R.id.radioBatchNew;
      TextView radioBatchNew = ViewBindings.findChildViewById(rootView, id);
      if (radioBatchNew == null) {
        break missingId;
      }

      id = R.id.radioButton;
      FrameLayout radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radioButtonWrapper;
      ConstraintLayout radioButtonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonWrapper == null) {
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

      id = R.id.searchToggle;
      AppCompatImageView searchToggle = ViewBindings.findChildViewById(rootView, id);
      if (searchToggle == null) {
        break missingId;
      }

      id = R.id.sideWrapper;
      ConstraintLayout sideWrapper = ViewBindings.findChildViewById(rootView, id);
      if (sideWrapper == null) {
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

      id = R.id.temporarilyMutedText;
      TextView temporarilyMutedText = ViewBindings.findChildViewById(rootView, id);
      if (temporarilyMutedText == null) {
        break missingId;
      }

      id = R.id.topViewWrapper;
      FrameLayout topViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topViewWrapper == null) {
        break missingId;
      }

      id = R.id.touchBlockStripEnd;
      View touchBlockStripEnd = ViewBindings.findChildViewById(rootView, id);
      if (touchBlockStripEnd == null) {
        break missingId;
      }

      id = R.id.touchBlockStripStart;
      View touchBlockStripStart = ViewBindings.findChildViewById(rootView, id);
      if (touchBlockStripStart == null) {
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

      id = R.id.watermark;
      TextView watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      // Reached only when no break fired. The root is cast again for the rootView argument, so
      // both root fields get the same reference.
      return new FragmentNavigationBinding((ConstraintLayout) rootView, buttonOverlay, compass,
          continueNavigation, developerInfo, drawerMapToggle, driveCastBatchNew, drivecastButton,
          drivecastButtonWrapper, drivecastIcon, fps, guideline3, mapOverlay, mapView, mapWrapper,
          binding_navigationCalculating, binding_navigationInfo, binding_navigationPreview,
          navigationView, panningModeOverlay, quickSettings, radioBatchNew, radioButton,
          radioButtonWrapper, ratingWrapper, recenter, routeOverview, routeOverviewPanning,
          searchToggle, sideWrapper, speed, statusBarGuideLine, statusBarView, temporarilyMutedText,
          topViewWrapper, touchBlockStripEnd, touchBlockStripStart, warningDistance,
          warningDistanceWrapper, warningIcon, warningInfoWrapper, warningProgress, watermark);
    }
    // Runs only after a break. getResourceName turns the last id tried into its full resource name
    // for the message, and it throws Resources.NotFoundException itself if the resources do not
    // know that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
