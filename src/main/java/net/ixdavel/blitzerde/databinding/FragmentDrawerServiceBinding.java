/*
 * Holds typed references to the views of the fragment_drawer_service layout, whose root is a
 * ScrollView. Both inflate overloads end in bind. bind looks up fifteen child views by id under
 * the root and throws, naming the first id it cannot find. Only bind calls the private
 * constructor, so an instance exists only when every lookup succeeded. The views form five groups,
 * each a ConstraintLayout followed by two ImageViews. Callers reach them through the public final
 * fields, and the root through getRoot.
 */
package net.ixdavel.blitzerde.databinding;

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

import net.ixdavel.blitzerde.R;

/**
 * Final, with only final fields, so a binding always refers to the one hierarchy it was bound to;
 * views from another inflation need a new bind call.
 */
public final class FragmentDrawerServiceBinding implements ViewBinding {
  /**
   * The view passed to bind, already cast to ScrollView there; it is private and reachable only
   * through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * First of the five container groups; each container is the ConstraintLayout whose id is the
   * field name in snake case, drawer_more_contact here.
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
   * The only caller is bind, which passes only non-null views. All but the root and the containers
   * are ImageViews, so swapping two of them would still compile, and the argument order in bind's
   * return must match this parameter order exactly.
   */
  private FragmentDrawerServiceBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout drawerMoreContact, @NonNull ImageView drawerMoreContactIcon,
      @NonNull ImageView drawerMoreContactTextIcon, @NonNull ConstraintLayout drawerMoreRate,
      @NonNull ImageView drawerMoreRateIcon, @NonNull ImageView drawerMoreRateTextIcon,
      @NonNull ConstraintLayout drawerServiceHelp, @NonNull ImageView drawerServiceHelpIcon,
      @NonNull ImageView drawerServiceHelpTextIcon, @NonNull ConstraintLayout drawerServiceNews,
      @NonNull ImageView drawerServiceNewsIcon, @NonNull ImageView drawerServiceNewsTextIcon,
      @NonNull ConstraintLayout drawerServiceSos, @NonNull ImageView drawerServiceSosIcon,
      @NonNull ImageView drawerServiceSosTextIcon) {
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

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the inflater drops the root's XML layout params
   * and whoever adds the root to a hierarchy must supply them.
   */
  @NonNull
  public static FragmentDrawerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so the root's layout
    // params are generated for that parent type, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_drawer_service, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null despite its @Nullable mark, because
      // addView is called on it without a check.
      parent.addView(root);
    }
    // Whether or not it was attached, the binding is built from the inflated root itself, not from
    // the parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere from the same layout. Lookups run in field order and
   * stop at the first failure. If drawer_more_rate is absent, the three contact lookups succeed,
   * id is left at R.id.drawer_more_rate, the remaining eleven are skipped, and the exception names
   * that id.
   */
  @NonNull
  public static FragmentDrawerServiceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the exception.
    int id;
    // Every failed check breaks out to the shared throw below. The block ends in a return, so the
    // code after it runs only after a break.
    missingId: {
      id = R.id.drawer_more_contact;
      // findChildViewById searches the views below the root and yields null for an absent id. A
      // view of another class under the id would instead fail with ClassCastException at this
      // assignment.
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

      // The cast assumes the layout root is a ScrollView; any other root type throws
      // ClassCastException here, after all fifteen lookups have already succeeded.
      return new FragmentDrawerServiceBinding((ScrollView) rootView, drawerMoreContact,
          drawerMoreContactIcon, drawerMoreContactTextIcon, drawerMoreRate, drawerMoreRateIcon,
          drawerMoreRateTextIcon, drawerServiceHelp, drawerServiceHelpIcon,
          drawerServiceHelpTextIcon, drawerServiceNews, drawerServiceNewsIcon,
          drawerServiceNewsTextIcon, drawerServiceSos, drawerServiceSosIcon, drawerServiceSosTextIcon
          );
    }
    // id still holds the failed lookup's id, and getResourceName expands it to its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, never as a null return or a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
