/*
 * Binds R.layout.fragment_classic, a ConstraintLayout screen that mixes platform widgets, a
 * Jetpack Compose host, a MapLibre MapView and three widget classes from
 * com.ellavio.blitzerde.widget, into nineteen public final fields. inflate creates the tree and
 * hands it to bind, which resolves every child in declaration order and stops at the first missing
 * one, so a binding either holds all nineteen views or is never created. The binding only stores
 * references; it calls no lifecycle methods on the MapView and sets no content on the ComposeView,
 * so its owner has to do both.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;
import com.ellavio.blitzerde.widget.RatingView;
import com.ellavio.blitzerde.widget.StatusBarView;
import com.ellavio.blitzerde.widget.VerticalProgressView;

import org.maplibre.android.maps.MapView;

public final class FragmentClassicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ComposeView shows nothing until content is set on it; the binding only locates it.
   */
  @NonNull
  public final ComposeView centerContainer;

  @NonNull
  public final ImageButton drawerToggle;

  /**
   * Field names follow the layout IDs exactly, including driveCastBatchNew against
   * drivecastButton, so renaming an ID in the layout renames the field and breaks its users.
   */
  @NonNull
  public final TextView driveCastBatchNew;

  @NonNull
  public final FrameLayout drivecastButton;

  @NonNull
  public final ConstraintLayout drivecastButtonWrapper;

  @NonNull
  public final ImageView drivecastIcon;

  /**
   * A MapLibre MapView needs its lifecycle callbacks forwarded by its owner; nothing in this
   * binding does that.
   */
  @NonNull
  public final MapView mapView;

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
  public final TextView speed;

  /**
   * The ID is status_bar_view, the only snake_case ID in this layout; the field name is its
   * camel-case form, so search the layout for the ID, not the field name.
   */
  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final TextView temporarilyMutedText;

  @NonNull
  public final TextView warningDistance;

  @NonNull
  public final RelativeLayout warningDistanceWrapper;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final VerticalProgressView warningProgress;

  /**
   * Private, so only bind creates instances, after checking that each of the nineteen views
   * exists.
   */
  private FragmentClassicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView centerContainer, @NonNull ImageButton drawerToggle,
      @NonNull TextView driveCastBatchNew, @NonNull FrameLayout drivecastButton,
      @NonNull ConstraintLayout drivecastButtonWrapper, @NonNull ImageView drivecastIcon,
      @NonNull MapView mapView, @NonNull ImageView quickSettings, @NonNull TextView radioBatchNew,
      @NonNull FrameLayout radioButton, @NonNull ConstraintLayout radioButtonWrapper,
      @NonNull RatingView ratingWrapper, @NonNull TextView speed,
      @NonNull StatusBarView statusBarView, @NonNull TextView temporarilyMutedText,
      @NonNull TextView warningDistance, @NonNull RelativeLayout warningDistanceWrapper,
      @NonNull ImageView warningIcon, @NonNull VerticalProgressView warningProgress) {
    this.rootView = rootView;
    this.centerContainer = centerContainer;
    this.drawerToggle = drawerToggle;
    this.driveCastBatchNew = driveCastBatchNew;
    this.drivecastButton = drivecastButton;
    this.drivecastButtonWrapper = drivecastButtonWrapper;
    this.drivecastIcon = drivecastIcon;
    this.mapView = mapView;
    this.quickSettings = quickSettings;
    this.radioBatchNew = radioBatchNew;
    this.radioButton = radioButton;
    this.radioButtonWrapper = radioButtonWrapper;
    this.ratingWrapper = ratingWrapper;
    this.speed = speed;
    this.statusBarView = statusBarView;
    this.temporarilyMutedText = temporarilyMutedText;
    this.warningDistance = warningDistance;
    this.warningDistanceWrapper = warningDistanceWrapper;
    this.warningIcon = warningIcon;
    this.warningProgress = warningProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout parameters; use the three-argument
    // overload when the fragment's container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only; the root is added below on request, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_classic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the nineteen lookups assigns id before searching, so a break leaves id on the first
    // missing view. Example: if mapView is missing, the break happens at the seventh lookup, the
    // twelve after it (quickSettings through warningProgress) are never searched, and the message
    // names R.id.mapView.
    missingId: {
      id = R.id.centerContainer;
      ComposeView centerContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerContainer == null) {
        break missingId;
      }

      id = R.id.drawerToggle;
      ImageButton drawerToggle = ViewBindings.findChildViewById(rootView, id);
      if (drawerToggle == null) {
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

      id = R.id.mapView;
      // Assigning to the MapLibre MapView type means a view of an unrelated type under this ID
      // throws ClassCastException here rather than being reported as missing.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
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

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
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

      id = R.id.warningProgress;
      // This is the last check; passing it means every required view was found.
      VerticalProgressView warningProgress = ViewBindings.findChildViewById(rootView, id);
      if (warningProgress == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout or this cast throws ClassCastException even
      // though every child was found.
      return new FragmentClassicBinding((ConstraintLayout) rootView, centerContainer, drawerToggle,
          driveCastBatchNew, drivecastButton, drivecastButtonWrapper, drivecastIcon, mapView,
          quickSettings, radioBatchNew, radioButton, radioButtonWrapper, ratingWrapper, speed,
          statusBarView, temporarilyMutedText, warningDistance, warningDistanceWrapper, warningIcon,
          warningProgress);
    }
    // getResourceName turns the failing ID into its full resource name; the exception is a
    // NullPointerException, so the message is the only clue that a view was missing from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
