/*
 * Gives typed access to the views of the fragment_drawer_service layout: a ScrollView root plus
 * fifteen child views. The children form five groups, each with one ConstraintLayout and two
 * ImageViews. Two groups use drawer_more ids, and three use drawer_service ids. Both inflate
 * overloads build the tree from R.layout.fragment_drawer_service and pass its root to bind. bind
 * finds every child before constructing the object, so callers either get a binding whose public
 * fields all hold views, or a NullPointerException naming the first view that was not found.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class FragmentDrawerServiceBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ScrollView, matching the cast bind applies to the root it
   * is given.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The contact and rate fields use drawer_more ids inside the service layout. drawer_more_rate is
   * also bound by the more-drawer binding, but each bind searches only under the root it receives,
   * so the shared id resolves to a separate view in each inflated tree.
   */
  @NonNull
  public final ConstraintLayout drawerMoreContact;

  @NonNull
  public final ImageView drawerMoreContactIcon;

  @NonNull
  public final ImageView drawerMoreContactTextIcon;

  @NonNull
  public final ConstraintLayout drawerMoreRate;

  @NonNull
  public final ImageView drawerMoreRateIcon;

  @NonNull
  public final ImageView drawerMoreRateTextIcon;

  @NonNull
  public final ConstraintLayout drawerServiceHelp;

  @NonNull
  public final ImageView drawerServiceHelpIcon;

  @NonNull
  public final ImageView drawerServiceHelpTextIcon;

  @NonNull
  public final ConstraintLayout drawerServiceNews;

  @NonNull
  public final ImageView drawerServiceNewsIcon;

  @NonNull
  public final ImageView drawerServiceNewsTextIcon;

  @NonNull
  public final ConstraintLayout drawerServiceSos;

  @NonNull
  public final ImageView drawerServiceSosIcon;

  @NonNull
  public final ImageView drawerServiceSosTextIcon;

  /**
   * Only bind calls this constructor, after all fifteen lookups have returned non-null views.
   */
  private FragmentDrawerServiceBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout drawerMoreContact, @NonNull ImageView drawerMoreContactIcon,
      @NonNull ImageView drawerMoreContactTextIcon, @NonNull ConstraintLayout drawerMoreRate,
      @NonNull ImageView drawerMoreRateIcon, @NonNull ImageView drawerMoreRateTextIcon,
      @NonNull ConstraintLayout drawerServiceHelp, @NonNull ImageView drawerServiceHelpIcon,
      @NonNull ImageView drawerServiceHelpTextIcon,
      @NonNull ConstraintLayout drawerServiceNews, @NonNull ImageView drawerServiceNewsIcon,
      @NonNull ImageView drawerServiceNewsTextIcon, @NonNull ConstraintLayout drawerServiceSos,
      @NonNull ImageView drawerServiceSosIcon, @NonNull ImageView drawerServiceSosTextIcon) {
    this.rootView = rootView;
    this.drawerMoreContact = drawerMoreContact;
    this.drawerMoreContactIcon = drawerMoreContactIcon;
    this.drawerMoreContactTextIcon = drawerMoreContactTextIcon;
    this.drawerMoreRate = drawerMoreRate;
    this.drawerMoreRateIcon = drawerMoreRateIcon;
    this.drawerMoreRateTextIcon = drawerMoreRateTextIcon;
    this.drawerServiceHelp = drawerServiceHelp;
    this.drawerServiceHelpIcon = drawerServiceHelpIcon;
    this.drawerServiceHelpTextIcon = drawerServiceHelpTextIcon;
    this.drawerServiceNews = drawerServiceNews;
    this.drawerServiceNewsIcon = drawerServiceNewsIcon;
    this.drawerServiceNewsTextIcon = drawerServiceNewsTextIcon;
    this.drawerServiceSos = drawerServiceSos;
    this.drawerServiceSosIcon = drawerServiceSosIcon;
    this.drawerServiceSosTextIcon = drawerServiceSosTextIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the root has no container-derived layout
   * parameters.
   */
  @NonNull
  public static FragmentDrawerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the call returns the layout's root, not the parent,
    // while the parent still shapes the root's layout parameters. When requested, the root is
    // added to the parent afterwards, and bind always binds the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_drawer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each lookup stores its id before searching, so breaking out on a null leaves id set to the
    // failing view. The lookup order decides which view is reported when several are missing. For
    // example, if both drawer_service_news and drawer_service_sos are absent, the first nine
    // lookups succeed and news is the one named.
    missingId: {
      id = R.id.drawer_more_contact;
      ConstraintLayout drawerMoreContact = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreContact == null) {
        break missingId;
      }

      id = R.id.drawer_more_contact_icon;
      ImageView drawerMoreContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreContactIcon == null) {
        break missingId;
      }

      id = R.id.drawer_more_contact_text_icon;
      ImageView drawerMoreContactTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreContactTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_more_rate;
      ConstraintLayout drawerMoreRate = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreRate == null) {
        break missingId;
      }

      id = R.id.drawer_more_rate_icon;
      ImageView drawerMoreRateIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreRateIcon == null) {
        break missingId;
      }

      id = R.id.drawer_more_rate_text_icon;
      ImageView drawerMoreRateTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerMoreRateTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_service_help;
      ConstraintLayout drawerServiceHelp = ViewBindings.findChildViewById(rootView, id);
      if (drawerServiceHelp == null) {
        break missingId;
      }

      id = R.id.drawer_service_help_icon;
      ImageView drawerServiceHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerServiceHelpIcon == null) {
        break missingId;
      }

      id = R.id.drawer_service_help_text_icon;
      ImageView drawerServiceHelpTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerServiceHelpTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_service_news;
      ConstraintLayout drawerServiceNews = ViewBindings.findChildViewById(rootView, id);
      if (drawerServiceNews == null) {
        break missingId;
      }

      id = R.id.drawer_service_news_icon;
      ImageView drawerServiceNewsIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerServiceNewsIcon == null) {
        break missingId;
      }

      id = R.id.drawer_service_news_text_icon;
      ImageView drawerServiceNewsTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerServiceNewsTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_service_sos;
      ConstraintLayout drawerServiceSos = ViewBindings.findChildViewById(rootView, id);
      if (drawerServiceSos == null) {
        break missingId;
      }

      id = R.id.drawer_service_sos_icon;
      ImageView drawerServiceSosIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerServiceSosIcon == null) {
        break missingId;
      }

      id = R.id.drawer_service_sos_text_icon;
      ImageView drawerServiceSosTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerServiceSosTextIcon == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the root to be a
      // ScrollView, or it throws ClassCastException.
      return new FragmentDrawerServiceBinding((ScrollView) rootView, drawerMoreContact,
          drawerMoreContactIcon, drawerMoreContactTextIcon, drawerMoreRate, drawerMoreRateIcon,
          drawerMoreRateTextIcon, drawerServiceHelp, drawerServiceHelpIcon,
          drawerServiceHelpTextIcon, drawerServiceNews, drawerServiceNewsIcon,
          drawerServiceNewsTextIcon, drawerServiceSos, drawerServiceSosIcon,
          drawerServiceSosTextIcon);
    }
    // Converts the integer id left by the failing lookup into a package:type/entry resource name,
    // so the exception message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
