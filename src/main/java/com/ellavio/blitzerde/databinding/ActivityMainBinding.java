/*
 * Connects the activity_main layout to typed fields. inflate builds the view tree, optionally
 * attaches it to a parent, and hands it to bind. bind looks up each child by id and, if the
 * required ones are found, stores them in a binding whose getRoot returns the top
 * ConstraintLayout. Sixteen lookups are made: fifteen are required and abort with an exception
 * naming the first id not found, while touchCanvas is accepted even when it is absent.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. It is never null once bind succeeds.
   */
  private final ConstraintLayout rootView;

  public final FragmentContainerView centerFragmentContainer;

  public final ComposeView composeView;

  public final LinearLayout developerInfoOverlay;

  public final ConstraintLayout drawerCenterContainer;

  public final DrawerLayout drawerLayout;

  public final FragmentContainerView drawerLeftContainer;

  public final TextView notification;

  public final ConstraintLayout notificationSticky;

  public final ImageView notificationStickyIcon;

  public final TextView notificationStickyText;

  public final FrameLayout notificationWrapper;

  public final FrameLayout preferenceFragmentContainer;

  public final ImageView report;

  public final ImageView screenLockIndicator;

  public final View touchBlockingView;

  /**
   * This field can be null because bind stores whatever the lookup returns without checking it, so
   * callers must test it before use.
   */
  public final View touchCanvas;

  private ActivityMainBinding(ConstraintLayout rootView,
      FragmentContainerView centerFragmentContainer, ComposeView composeView,
      LinearLayout developerInfoOverlay, ConstraintLayout drawerCenterContainer,
      DrawerLayout drawerLayout, FragmentContainerView drawerLeftContainer,
      TextView notification, ConstraintLayout notificationSticky,
      ImageView notificationStickyIcon, TextView notificationStickyText,
      FrameLayout notificationWrapper,
      FrameLayout preferenceFragmentContainer, ImageView report,
      ImageView screenLockIndicator, View touchBlockingView,
      View touchCanvas) {
    this.rootView = rootView;
    this.centerFragmentContainer = centerFragmentContainer;
    this.composeView = composeView;
    this.developerInfoOverlay = developerInfoOverlay;
    this.drawerCenterContainer = drawerCenterContainer;
    this.drawerLayout = drawerLayout;
    this.drawerLeftContainer = drawerLeftContainer;
    this.notification = notification;
    this.notificationSticky = notificationSticky;
    this.notificationStickyIcon = notificationStickyIcon;
    this.notificationStickyText = notificationStickyText;
    this.notificationWrapper = notificationWrapper;
    this.preferenceFragmentContainer = preferenceFragmentContainer;
    this.report = report;
    this.screenLockIndicator = screenLockIndicator;
    this.touchBlockingView = touchBlockingView;
    this.touchCanvas = touchCanvas;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that the inflater only uses parent to create layout
    // params. Attaching is done separately below, which means the returned view is always the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the view that was
    // missing.
    int id;
    // Every failed lookup breaks out of this labelled block. Success returns from inside it, so
    // reaching the code after the block means a required view was missing.
    missingId: {
      id = R.id.center_fragment_container;
      // findChildViewById searches beneath rootView, so the root's own id is never matched.
      FragmentContainerView centerFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerFragmentContainer == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.developerInfoOverlay;
      LinearLayout developerInfoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (developerInfoOverlay == null) {
        break missingId;
      }

      id = R.id.drawer_center_container;
      ConstraintLayout drawerCenterContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerCenterContainer == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.drawer_left_container;
      FragmentContainerView drawerLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerLeftContainer == null) {
        break missingId;
      }

      // Lookups run in a fixed order. If both notification and report are missing, the exception
      // names notification because it is checked first.
      id = R.id.notification;
      TextView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notificationSticky;
      ConstraintLayout notificationSticky = ViewBindings.findChildViewById(rootView, id);
      if (notificationSticky == null) {
        break missingId;
      }

      id = R.id.notificationStickyIcon;
      ImageView notificationStickyIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationStickyIcon == null) {
        break missingId;
      }

      id = R.id.notificationStickyText;
      TextView notificationStickyText = ViewBindings.findChildViewById(rootView, id);
      if (notificationStickyText == null) {
        break missingId;
      }

      id = R.id.notificationWrapper;
      FrameLayout notificationWrapper = ViewBindings.findChildViewById(rootView, id);
      if (notificationWrapper == null) {
        break missingId;
      }

      id = R.id.preference_fragment_container;
      FrameLayout preferenceFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (preferenceFragmentContainer == null) {
        break missingId;
      }

      id = R.id.report;
      ImageView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.screenLockIndicator;
      ImageView screenLockIndicator = ViewBindings.findChildViewById(rootView, id);
      if (screenLockIndicator == null) {
        break missingId;
      }

      id = R.id.touchBlockingView;
      View touchBlockingView = ViewBindings.findChildViewById(rootView, id);
      if (touchBlockingView == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      View touchCanvas = ViewBindings.findChildViewById(rootView, R.id.touch_canvas);

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMainBinding((ConstraintLayout) rootView, centerFragmentContainer,
          composeView, developerInfoOverlay, drawerCenterContainer, drawerLayout,
          drawerLeftContainer, notification, notificationSticky, notificationStickyIcon,
          notificationStickyText, notificationWrapper, preferenceFragmentContainer, report,
          screenLockIndicator, touchBlockingView, touchCanvas);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers of inflate or bind need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
