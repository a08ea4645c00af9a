/*
 * Holds the root ConstraintLayout of fragment_navigation_info and direct references to its twelve
 * named child views. inflate creates the view tree and passes it to bind. bind looks up each id in
 * a fixed order and either builds the binding or throws for the first id it cannot find.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

/**
 * Binding for fragment_navigation_info, all views required. FragmentNavigationBinding.bind
 * builds it from its navigationInfo child.
 */
public final class FragmentNavigationInfoBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as ConstraintLayout because bind casts the
   * root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView drawerToggle;

  @NonNull
  public final TextView eta;

  @NonNull
  public final LinearLayout laneAssistContainer;

  @NonNull
  public final ConstraintLayout laneAssistWrapper;

  @NonNull
  public final TextView maneuverDistance;

  @NonNull
  public final TextView maneuverRoadName;

  @NonNull
  public final ConstraintLayout navigationInfoTop;

  @NonNull
  public final TextView remainingDistance;

  @NonNull
  public final TextView remainingDuration;

  @NonNull
  public final LinearLayout routeProgressDataWrapper;

  @NonNull
  public final ImageView stopNavigationButton;

  @NonNull
  public final ImageView turnCommand;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private FragmentNavigationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView drawerToggle, @NonNull TextView eta,
      @NonNull LinearLayout laneAssistContainer, @NonNull ConstraintLayout laneAssistWrapper,
      @NonNull TextView maneuverDistance, @NonNull TextView maneuverRoadName,
      @NonNull ConstraintLayout navigationInfoTop, @NonNull TextView remainingDistance,
      @NonNull TextView remainingDuration, @NonNull LinearLayout routeProgressDataWrapper,
      @NonNull ImageView stopNavigationButton, @NonNull ImageView turnCommand) {
    this.rootView = rootView;
    this.drawerToggle = drawerToggle;
    this.eta = eta;
    this.laneAssistContainer = laneAssistContainer;
    this.laneAssistWrapper = laneAssistWrapper;
    this.maneuverDistance = maneuverDistance;
    this.maneuverRoadName = maneuverRoadName;
    this.navigationInfoTop = navigationInfoTop;
    this.remainingDistance = remainingDistance;
    this.remainingDuration = remainingDuration;
    this.routeProgressDataWrapper = routeProgressDataWrapper;
    this.stopNavigationButton = stopNavigationButton;
    this.turnCommand = turnCommand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so
    // they are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so root is the layout's own root rather than the parent,
    // which is what bind needs. Passing parent still gives the root LayoutParams built for that
    // parent.
    View root = inflater.inflate(R.layout.fragment_navigation_info, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing required view throws NullPointerException naming its id.
   */
  @NonNull
  public static FragmentNavigationInfoBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each break leaves this labelled block and skips the return, reaching the throw below.
    missingId: {
      id = R.id.drawerToggle;
      // The lookup result is cast to the declared type; a layout view of another class under this
      // id throws ClassCastException.
      ImageView drawerToggle = ViewBindings.findChildViewById(rootView, id);
      if (drawerToggle == null) {
        break missingId;
      }

      id = R.id.eta;
      TextView eta = ViewBindings.findChildViewById(rootView, id);
      if (eta == null) {
        break missingId;
      }

      id = R.id.laneAssistContainer;
      LinearLayout laneAssistContainer = ViewBindings.findChildViewById(rootView, id);
      if (laneAssistContainer == null) {
        break missingId;
      }

      id = R.id.laneAssistWrapper;
      ConstraintLayout laneAssistWrapper = ViewBindings.findChildViewById(rootView, id);
      if (laneAssistWrapper == null) {
        break missingId;
      }

      id = R.id.maneuverDistance;
      TextView maneuverDistance = ViewBindings.findChildViewById(rootView, id);
      if (maneuverDistance == null) {
        break missingId;
      }

      id = R.id.maneuverRoadName;
      TextView maneuverRoadName = ViewBindings.findChildViewById(rootView, id);
      if (maneuverRoadName == null) {
        break missingId;
      }

      id = R.id.navigationInfoTop;
      ConstraintLayout navigationInfoTop = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoTop == null) {
        break missingId;
      }

      id = R.id.remainingDistance;
      TextView remainingDistance = ViewBindings.findChildViewById(rootView, id);
      if (remainingDistance == null) {
        break missingId;
      }

      id = R.id.remainingDuration;
      TextView remainingDuration = ViewBindings.findChildViewById(rootView, id);
      if (remainingDuration == null) {
        break missingId;
      }

      id = R.id.routeProgressDataWrapper;
      LinearLayout routeProgressDataWrapper = ViewBindings.findChildViewById(rootView, id);
      if (routeProgressDataWrapper == null) {
        break missingId;
      }

      id = R.id.stopNavigationButton;
      ImageView stopNavigationButton = ViewBindings.findChildViewById(rootView, id);
      if (stopNavigationButton == null) {
        break missingId;
      }

      id = R.id.turnCommand;
      ImageView turnCommand = ViewBindings.findChildViewById(rootView, id);
      if (turnCommand == null) {
        break missingId;
      }

      // Every view was found; a root that is not a ConstraintLayout fails this cast with
      // ClassCastException.
      return new FragmentNavigationInfoBinding((ConstraintLayout) rootView, drawerToggle, eta,
          laneAssistContainer, laneAssistWrapper, maneuverDistance, maneuverRoadName,
          navigationInfoTop, remainingDistance, remainingDuration, routeProgressDataWrapper,
          stopNavigationButton, turnCommand);
    }
    // The name takes the form package:id/entry, for example ending in id/eta when the eta view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
