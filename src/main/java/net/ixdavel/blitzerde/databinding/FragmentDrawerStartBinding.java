/*
 * Binds the drawer_start layout into one object that holds a final reference to each of its 18
 * required child views. inflate builds the view tree and passes its root to bind. bind looks up
 * every child by id and passes the results to the private constructor. bind stops at the first
 * absent id and throws a NullPointerException naming that id, so a binding it returns has every
 * field set. The layout root must be a LinearLayout, because bind casts it to that type.
 */
package net.ixdavel.blitzerde.databinding;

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

import net.ixdavel.blitzerde.R;

/**
 * Instances come only from bind, which callers reach directly or through either inflate overload.
 * Every field is final, so a binding never changes after it is built.
 */
public final class FragmentDrawerStartBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is typed LinearLayout to match the cast
   * in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each child field is filled by bind from the matching R.id lookup and is never null, because
   * bind throws before construction if any lookup fails.
   */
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
  public final ConstraintLayout drawerStartPip;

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

  private FragmentDrawerStartBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView drawerNavigationStartTextIcon,
      @NonNull ConstraintLayout drawerStartClassic, @NonNull ImageView drawerStartClassicIcon,
      @NonNull ConstraintLayout drawerStartMap, @NonNull ImageView drawerStartMapIcon,
      @NonNull ImageView drawerStartMapNextIcon, @NonNull ConstraintLayout drawerStartPip,
      @NonNull ImageView drawerStartPipIcon, @NonNull ImageView drawerStartPipNextIcon,
      @NonNull ConstraintLayout drawerStartPoiSearch,
      @NonNull ImageView drawerStartPoiSearchIcon,
      @NonNull ImageView drawerStartPoiSearchNextIcon,
      @NonNull ConstraintLayout drawerStartStatus, @NonNull ImageView drawerStartStatusIcon,
      @NonNull ImageView drawerStartStatusNextIcon,
      @NonNull ConstraintLayout drawerStartTraffic, @NonNull ImageView drawerStartTrafficIcon,
      @NonNull ImageView drawerStartTrafficTextIcon) {
    // The constructor only stores its arguments; it is private so that no instance can skip the
    // presence checks in bind.
    this.rootView = rootView;
    this.drawerNavigationStartTextIcon = drawerNavigationStartTextIcon;
    this.drawerStartClassic = drawerStartClassic;
    this.drawerStartClassicIcon = drawerStartClassicIcon;
    this.drawerStartMap = drawerStartMap;
    this.drawerStartMapIcon = drawerStartMapIcon;
    this.drawerStartMapNextIcon = drawerStartMapNextIcon;
    this.drawerStartPip = drawerStartPip;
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
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the returned root is detached and the caller must place
   * it in a hierarchy.
   */
  @NonNull
  public static FragmentDrawerStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself rather than the
    // parent, which is what bind needs. A given parent still supplies layout params, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.fragment_drawer_start, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerStartBinding bind(@NonNull View rootView) {
    // id holds the resource id of the lookup in progress. When a lookup returns null, the break
    // leaves the labeled block with id still set to that id, and the code after the block turns it
    // into the error message.
    int id;
    missingId: {
      // Lookups run in constructor-parameter order and the first absent id is the one reported.
      // For example, if drawer_start_map_icon is missing, the first four lookups succeed, id
      // becomes drawer_start_map_icon, and the remaining 13 are never tried.
      id = R.id.drawer_navigation_start_text_icon;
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

      id = R.id.drawer_start_pip;
      ConstraintLayout drawerStartPip = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartPip == null) {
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

      id = R.id.drawer_start_traffic_text_icon;
      ImageView drawerStartTrafficTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerStartTrafficTextIcon == null) {
        break missingId;
      }

      // Reached only if all 18 lookups found a view. The cast assumes the layout root is a
      // LinearLayout; any other root type raises ClassCastException here instead of the missing-id
      // error.
      return new FragmentDrawerStartBinding((LinearLayout) rootView, drawerNavigationStartTextIcon,
          drawerStartClassic, drawerStartClassicIcon, drawerStartMap, drawerStartMapIcon,
          drawerStartMapNextIcon, drawerStartPip, drawerStartPipIcon, drawerStartPipNextIcon,
          drawerStartPoiSearch, drawerStartPoiSearchIcon, drawerStartPoiSearchNextIcon,
          drawerStartStatus, drawerStartStatusIcon, drawerStartStatusNextIcon, drawerStartTraffic,
          drawerStartTrafficIcon, drawerStartTrafficTextIcon);
    }
    // getResourceName expands the numeric id into its full "package:id/name" form, so the message
    // shows the layout's id name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing inside bind surfaces an absent view at binding time, not later at first use of a
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
