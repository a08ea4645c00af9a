/*
 * Gives typed handles to the fragment_classic layout: the map, speed and warning-distance texts,
 * clock, several images, the drawer toggle button, and three widgets from this app (RatingView,
 * StatusBarView, VerticalProgressView). The inflate overloads inflate the layout and delegate to
 * bind. bind resolves fourteen children in declared order and either returns a complete binding or
 * throws a NullPointerException for the first missing id. The root view must be a ConstraintLayout
 * or the final cast fails.
 */
package net.ixdavel.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;

import net.ixdavel.blitzerde.R;
import net.ixdavel.blitzerde.widget.RatingView;
import net.ixdavel.blitzerde.widget.StatusBarView;
import net.ixdavel.blitzerde.widget.VerticalProgressView;

/**
 * No method here forwards lifecycle or other calls to mapView or the other views. The binding only
 * holds references, and driving the views is left to callers.
 */
public final class FragmentClassicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blitzerdeIcon;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final ImageView customImage;

  @NonNull
  public final ImageButton drawerToggle;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RatingView ratingWrapper;

  @NonNull
  public final ImageView smiley;

  @NonNull
  public final ImageView soundSettings;

  @NonNull
  public final TextView speed;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final TextView warningDistance;

  @NonNull
  public final RelativeLayout warningDistanceWrapper;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final VerticalProgressView warningProgress;

  /**
   * Parameter order must match the argument order of the single call in bind. Five parameters are
   * ImageView and two are TextView, so swapping two of the same type would still compile and
   * silently bind the wrong view to a field.
   */
  private FragmentClassicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView blitzerdeIcon, @NonNull TextClock clock, @NonNull ImageView customImage,
      @NonNull ImageButton drawerToggle, @NonNull MapView mapView,
      @NonNull RatingView ratingWrapper, @NonNull ImageView smiley, @NonNull ImageView soundSettings,
      @NonNull TextView speed, @NonNull StatusBarView statusBarView,
      @NonNull TextView warningDistance, @NonNull RelativeLayout warningDistanceWrapper,
      @NonNull ImageView warningIcon, @NonNull VerticalProgressView warningProgress) {
    this.rootView = rootView;
    this.blitzerdeIcon = blitzerdeIcon;
    this.clock = clock;
    this.customImage = customImage;
    this.drawerToggle = drawerToggle;
    this.mapView = mapView;
    this.ratingWrapper = ratingWrapper;
    this.smiley = smiley;
    this.soundSettings = soundSettings;
    this.speed = speed;
    this.statusBarView = statusBarView;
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_classic, parent, false);
    // The add happens after inflation so that bind receives the layout root rather than the
    // parent. attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The fourteen checks run in the order below. A layout missing both clock and speed reports
    // clock, because id is reassigned only while earlier checks pass.
    missingId: {
      id = R.id.blitzerdeIcon;
      ImageView blitzerdeIcon = ViewBindings.findChildViewById(rootView, id);
      if (blitzerdeIcon == null) {
        break missingId;
      }

      id = R.id.clock;
      TextClock clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.customImage;
      ImageView customImage = ViewBindings.findChildViewById(rootView, id);
      if (customImage == null) {
        break missingId;
      }

      id = R.id.drawerToggle;
      ImageButton drawerToggle = ViewBindings.findChildViewById(rootView, id);
      if (drawerToggle == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The lookup's generic result is cast to the declared type at assignment. A view with this
      // id but a different class therefore throws a ClassCastException here instead of yielding
      // null and a missing-view message. The same holds for every lookup in this method.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.ratingWrapper;
      RatingView ratingWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ratingWrapper == null) {
        break missingId;
      }

      id = R.id.smiley;
      ImageView smiley = ViewBindings.findChildViewById(rootView, id);
      if (smiley == null) {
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

      // The layout id uses underscores (status_bar_view) while the field uses camel case, so
      // searching the layout for the field name will not find it.
      id = R.id.status_bar_view;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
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
      VerticalProgressView warningProgress = ViewBindings.findChildViewById(rootView, id);
      if (warningProgress == null) {
        break missingId;
      }

      // On success all fourteen fields are non-null, matching their annotations.
      return new FragmentClassicBinding((ConstraintLayout) rootView, blitzerdeIcon, clock,
          customImage, drawerToggle, mapView, ratingWrapper, smiley, soundSettings, speed,
          statusBarView, warningDistance, warningDistanceWrapper, warningIcon, warningProgress);
    }
    // The name comes from the layout id, not the field. A missing status bar is reported with
    // ":id/status_bar_view" at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
