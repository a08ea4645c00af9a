/*
 * Wraps an inflated drawer start layout, whose root is a LinearLayout, in an object that holds
 * typed references to six ConstraintLayout containers and twelve ImageViews inside it. Callers get
 * an instance either from inflate, which inflates the layout resource and then hands the result to
 * bind, or from bind directly on a view that is already inflated. bind looks up every child by id
 * in a fixed order and builds the object only when all eighteen lookups succeed; otherwise it
 * throws, naming the first id not found. Every field is final and set once in the constructor, so
 * an instance never changes after bind returns it.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class FragmentDrawerStartBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers reach the root through the
   * ViewBinding contract rather than the field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView drawerNavigationStartTextIcon;

  @NonNull
  public final ConstraintLayout drawerStartClassic;

  @NonNull
  public final ImageView drawerStartClassicIcon;

  @NonNull
  public final ConstraintLayout drawerStartMap;

  @NonNull
  public final ImageView drawerStartMapIcon;

  @NonNull
  public final ImageView drawerStartMapNextIcon;

  @NonNull
  public final ConstraintLayout drawerStartMiniApp;

  @NonNull
  public final ImageView drawerStartPipIcon;

  @NonNull
  public final ImageView drawerStartPipNextIcon;

  @NonNull
  public final ConstraintLayout drawerStartPoiSearch;

  @NonNull
  public final ImageView drawerStartPoiSearchIcon;

  @NonNull
  public final ImageView drawerStartPoiSearchNextIcon;

  @NonNull
  public final ConstraintLayout drawerStartStatus;

  @NonNull
  public final ImageView drawerStartStatusIcon;

  @NonNull
  public final ImageView drawerStartStatusNextIcon;

  @NonNull
  public final ConstraintLayout drawerStartTraffic;

  @NonNull
  public final ImageView drawerStartTrafficIcon;

  @NonNull
  public final ImageView drawerStartTrafficTextIcon;

  /**
   * Private, so bind is the only way in; bind calls it only after every lookup returned a non-null
   * view, which is what makes the NonNull annotations on the fields hold.
   */
  private FragmentDrawerStartBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView drawerNavigationStartTextIcon,
      @NonNull ConstraintLayout drawerStartClassic, @NonNull ImageView drawerStartClassicIcon,
      @NonNull ConstraintLayout drawerStartMap, @NonNull ImageView drawerStartMapIcon,
      @NonNull ImageView drawerStartMapNextIcon, @NonNull ConstraintLayout drawerStartMiniApp,
      @NonNull ImageView drawerStartPipIcon, @NonNull ImageView drawerStartPipNextIcon,
      @NonNull ConstraintLayout drawerStartPoiSearch,
      @NonNull ImageView drawerStartPoiSearchIcon,
      @NonNull ImageView drawerStartPoiSearchNextIcon,
      @NonNull ConstraintLayout drawerStartStatus, @NonNull ImageView drawerStartStatusIcon,
      @NonNull ImageView drawerStartStatusNextIcon,
      @NonNull ConstraintLayout drawerStartTraffic, @NonNull ImageView drawerStartTrafficIcon,
      @NonNull ImageView drawerStartTrafficTextIcon) {
    this.rootView = rootView;
    this.drawerNavigationStartTextIcon = drawerNavigationStartTextIcon;
    this.drawerStartClassic = drawerStartClassic;
    this.drawerStartClassicIcon = drawerStartClassicIcon;
    this.drawerStartMap = drawerStartMap;
    this.drawerStartMapIcon = drawerStartMapIcon;
    this.drawerStartMapNextIcon = drawerStartMapNextIcon;
    this.drawerStartMiniApp = drawerStartMiniApp;
    this.drawerStartPipIcon = drawerStartPipIcon;
    this.drawerStartPipNextIcon = drawerStartPipNextIcon;
    this.drawerStartPoiSearch = drawerStartPoiSearch;
    this.drawerStartPoiSearchIcon = drawerStartPoiSearchIcon;
    this.drawerStartPoiSearchNextIcon = drawerStartPoiSearchNextIcon;
    this.drawerStartStatus = drawerStartStatus;
    this.drawerStartStatusIcon = drawerStartStatusIcon;
    this.drawerStartStatusNextIcon = drawerStartStatusNextIcon;
    this.drawerStartTraffic = drawerStartTraffic;
    this.drawerStartTrafficIcon = drawerStartTrafficIcon;
    this.drawerStartTrafficTextIcon = drawerStartTrafficTextIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, with the return type narrowed from View so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentDrawerStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is inflated without a parent to size it against
    // and is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so the root
    // passed to bind is the inflated layout itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_drawer_start, parent, false);
    // A true attachToParent needs a non-null parent, because parent.addView is then called on it;
    // with attachToParent false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup are kept separate, so both inflate overloads share the same
    // missing-view check in bind.
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerStartBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      // The lookup order fixes which id is reported when several views are absent: if both
      // drawer_start_map and drawer_start_traffic are missing, the message names drawer_start_map,
      // because its check runs first.
      id = R.id.drawer_navigation_start_text_icon;
      // ViewBindings.findChildViewById searches below rootView by id and returns null when nothing
      // matches, which is the only case that leaves the block.
      ImageView drawerNavigationStartTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerNavigationStartTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_start_classic;
      ConstraintLayout drawerStartClassic = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartClassic == null) {
        break missingId;
      }

      id = R.id.drawer_start_classic_icon;
      ImageView drawerStartClassicIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartClassicIcon == null) {
        break missingId;
      }

      id = R.id.drawer_start_map;
      ConstraintLayout drawerStartMap = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartMap == null) {
        break missingId;
      }

      id = R.id.drawer_start_map_icon;
      ImageView drawerStartMapIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartMapIcon == null) {
        break missingId;
      }

      id = R.id.drawer_start_map_next_icon;
      ImageView drawerStartMapNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartMapNextIcon == null) {
        break missingId;
      }

      // The container checks are interleaved with their icon checks, so a missing container stops
      // the scan before any of its icons are looked up.
      id = R.id.drawer_start_mini_app;
      ConstraintLayout drawerStartMiniApp = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartMiniApp == null) {
        break missingId;
      }

      id = R.id.drawer_start_pip_icon;
      ImageView drawerStartPipIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartPipIcon == null) {
        break missingId;
      }

      id = R.id.drawer_start_pip_next_icon;
      ImageView drawerStartPipNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartPipNextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_start_poi_search;
      ConstraintLayout drawerStartPoiSearch = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartPoiSearch == null) {
        break missingId;
      }

      id = R.id.drawer_start_poi_search_icon;
      ImageView drawerStartPoiSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartPoiSearchIcon == null) {
        break missingId;
      }

      id = R.id.drawer_start_poi_search_next_icon;
      ImageView drawerStartPoiSearchNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartPoiSearchNextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_start_status;
      ConstraintLayout drawerStartStatus = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartStatus == null) {
        break missingId;
      }

      id = R.id.drawer_start_status_icon;
      ImageView drawerStartStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartStatusIcon == null) {
        break missingId;
      }

      id = R.id.drawer_start_status_next_icon;
      ImageView drawerStartStatusNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartStatusNextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_start_traffic;
      ConstraintLayout drawerStartTraffic = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartTraffic == null) {
        break missingId;
      }

      id = R.id.drawer_start_traffic_icon;
      ImageView drawerStartTrafficIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartTrafficIcon == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all eighteen references are non-null.
      id = R.id.drawer_start_traffic_text_icon;
      ImageView drawerStartTrafficTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartTrafficTextIcon == null) {
        break missingId;
      }

      // The cast happens only after every lookup has succeeded, so a root that is not a
      // LinearLayout fails here with a ClassCastException rather than with the missing-view
      // message.
      return new FragmentDrawerStartBinding((LinearLayout) rootView, drawerNavigationStartTextIcon,
          drawerStartClassic, drawerStartClassicIcon, drawerStartMap, drawerStartMapIcon,
          drawerStartMapNextIcon, drawerStartMiniApp, drawerStartPipIcon, drawerStartPipNextIcon,
          drawerStartPoiSearch, drawerStartPoiSearchIcon, drawerStartPoiSearchNextIcon,
          drawerStartStatus, drawerStartStatusIcon, drawerStartStatusNextIcon, drawerStartTraffic,
          drawerStartTrafficIcon, drawerStartTrafficTextIcon);
    }
    // Reached only through a break, so id holds the first id whose view was not found;
    // getResourceName turns that number into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a binding with some
    // fields missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
