/*
 * Wraps the fragment_drawer_settings layout in typed view references: a ScrollView root plus nine
 * settings groups (audio, auto start, debug, general, miniapp, notification, permissions, view,
 * warning). Each group is a ConstraintLayout with an icon ImageView, a TextView and a second
 * ImageView. inflate builds the view tree and passes it to bind, which finds all 36 children by
 * resource id and hands them by position to the private constructor; bind can also be called
 * directly on a tree that already exists. The finished object holds only final references, so each
 * field keeps the view found at bind time. If any child is missing, bind throws before an instance
 * exists.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class FragmentDrawerSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy and the value getRoot returns; bind fills it by casting the
   * view it was given, so the layout's top element has to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * First field of the audio group. All nine groups follow one order: container, Icon, Text,
   * TextIcon. The constructor parameters, the assignments and bind's lookups use that same order,
   * so a new group has to be added at matching positions in all four places.
   */
  @NonNull
  public final ConstraintLayout drawerSettingsAudio;

  @NonNull
  public final ImageView drawerSettingsAudioIcon;

  @NonNull
  public final TextView drawerSettingsAudioText;

  @NonNull
  public final ImageView drawerSettingsAudioTextIcon;

  @NonNull
  public final ConstraintLayout drawerSettingsAutoStart;

  @NonNull
  public final ImageView drawerSettingsAutoStartIcon;

  @NonNull
  public final TextView drawerSettingsAutoStartText;

  @NonNull
  public final ImageView drawerSettingsAutoStartTextIcon;

  @NonNull
  public final ConstraintLayout drawerSettingsDebug;

  @NonNull
  public final ImageView drawerSettingsDebugIcon;

  @NonNull
  public final TextView drawerSettingsDebugText;

  @NonNull
  public final ImageView drawerSettingsDebugTextIcon;

  @NonNull
  public final ConstraintLayout drawerSettingsGeneral;

  @NonNull
  public final ImageView drawerSettingsGeneralIcon;

  @NonNull
  public final TextView drawerSettingsGeneralText;

  @NonNull
  public final ImageView drawerSettingsGeneralTextIcon;

  @NonNull
  public final ConstraintLayout drawerSettingsMiniapp;

  @NonNull
  public final ImageView drawerSettingsMiniappIcon;

  @NonNull
  public final TextView drawerSettingsMiniappText;

  @NonNull
  public final ImageView drawerSettingsMiniappTextIcon;

  @NonNull
  public final ConstraintLayout drawerSettingsNotification;

  @NonNull
  public final ImageView drawerSettingsNotificationIcon;

  @NonNull
  public final TextView drawerSettingsNotificationText;

  @NonNull
  public final ImageView drawerSettingsNotificationTextIcon;

  @NonNull
  public final ConstraintLayout drawerSettingsPermissions;

  @NonNull
  public final ImageView drawerSettingsPermissionsIcon;

  @NonNull
  public final TextView drawerSettingsPermissionsText;

  @NonNull
  public final ImageView drawerSettingsPermissionsTextIcon;

  @NonNull
  public final ConstraintLayout drawerSettingsView;

  @NonNull
  public final ImageView drawerSettingsViewIcon;

  @NonNull
  public final TextView drawerSettingsViewText;

  @NonNull
  public final ImageView drawerSettingsViewTextIcon;

  @NonNull
  public final ConstraintLayout drawerSettingsWarning;

  @NonNull
  public final ImageView drawerSettingsWarningIcon;

  @NonNull
  public final TextView drawerSettingsWarningText;

  @NonNull
  public final ImageView drawerSettingsWarningTextIcon;

  private FragmentDrawerSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout drawerSettingsAudio, @NonNull ImageView drawerSettingsAudioIcon,
      @NonNull TextView drawerSettingsAudioText, @NonNull ImageView drawerSettingsAudioTextIcon,
      @NonNull ConstraintLayout drawerSettingsAutoStart,
      @NonNull ImageView drawerSettingsAutoStartIcon,
      @NonNull TextView drawerSettingsAutoStartText,
      @NonNull ImageView drawerSettingsAutoStartTextIcon,
      @NonNull ConstraintLayout drawerSettingsDebug, @NonNull ImageView drawerSettingsDebugIcon,
      @NonNull TextView drawerSettingsDebugText, @NonNull ImageView drawerSettingsDebugTextIcon,
      @NonNull ConstraintLayout drawerSettingsGeneral,
      @NonNull ImageView drawerSettingsGeneralIcon, @NonNull TextView drawerSettingsGeneralText,
      @NonNull ImageView drawerSettingsGeneralTextIcon,
      @NonNull ConstraintLayout drawerSettingsMiniapp,
      @NonNull ImageView drawerSettingsMiniappIcon, @NonNull TextView drawerSettingsMiniappText,
      @NonNull ImageView drawerSettingsMiniappTextIcon,
      @NonNull ConstraintLayout drawerSettingsNotification,
      @NonNull ImageView drawerSettingsNotificationIcon,
      @NonNull TextView drawerSettingsNotificationText,
      @NonNull ImageView drawerSettingsNotificationTextIcon,
      @NonNull ConstraintLayout drawerSettingsPermissions,
      @NonNull ImageView drawerSettingsPermissionsIcon,
      @NonNull TextView drawerSettingsPermissionsText,
      @NonNull ImageView drawerSettingsPermissionsTextIcon,
      @NonNull ConstraintLayout drawerSettingsView, @NonNull ImageView drawerSettingsViewIcon,
      @NonNull TextView drawerSettingsViewText, @NonNull ImageView drawerSettingsViewTextIcon,
      @NonNull ConstraintLayout drawerSettingsWarning,
      @NonNull ImageView drawerSettingsWarningIcon, @NonNull TextView drawerSettingsWarningText,
      @NonNull ImageView drawerSettingsWarningTextIcon) {
    // Plain reference copies; no view state is read or changed here, so building the binding has
    // no effect on what is shown.
    this.rootView = rootView;
    this.drawerSettingsAudio = drawerSettingsAudio;
    this.drawerSettingsAudioIcon = drawerSettingsAudioIcon;
    this.drawerSettingsAudioText = drawerSettingsAudioText;
    this.drawerSettingsAudioTextIcon = drawerSettingsAudioTextIcon;
    this.drawerSettingsAutoStart = drawerSettingsAutoStart;
    this.drawerSettingsAutoStartIcon = drawerSettingsAutoStartIcon;
    this.drawerSettingsAutoStartText = drawerSettingsAutoStartText;
    this.drawerSettingsAutoStartTextIcon = drawerSettingsAutoStartTextIcon;
    this.drawerSettingsDebug = drawerSettingsDebug;
    this.drawerSettingsDebugIcon = drawerSettingsDebugIcon;
    this.drawerSettingsDebugText = drawerSettingsDebugText;
    this.drawerSettingsDebugTextIcon = drawerSettingsDebugTextIcon;
    this.drawerSettingsGeneral = drawerSettingsGeneral;
    this.drawerSettingsGeneralIcon = drawerSettingsGeneralIcon;
    this.drawerSettingsGeneralText = drawerSettingsGeneralText;
    this.drawerSettingsGeneralTextIcon = drawerSettingsGeneralTextIcon;
    this.drawerSettingsMiniapp = drawerSettingsMiniapp;
    this.drawerSettingsMiniappIcon = drawerSettingsMiniappIcon;
    this.drawerSettingsMiniappText = drawerSettingsMiniappText;
    this.drawerSettingsMiniappTextIcon = drawerSettingsMiniappTextIcon;
    this.drawerSettingsNotification = drawerSettingsNotification;
    this.drawerSettingsNotificationIcon = drawerSettingsNotificationIcon;
    this.drawerSettingsNotificationText = drawerSettingsNotificationText;
    this.drawerSettingsNotificationTextIcon = drawerSettingsNotificationTextIcon;
    this.drawerSettingsPermissions = drawerSettingsPermissions;
    this.drawerSettingsPermissionsIcon = drawerSettingsPermissionsIcon;
    this.drawerSettingsPermissionsText = drawerSettingsPermissionsText;
    this.drawerSettingsPermissionsTextIcon = drawerSettingsPermissionsTextIcon;
    this.drawerSettingsView = drawerSettingsView;
    this.drawerSettingsViewIcon = drawerSettingsViewIcon;
    this.drawerSettingsViewText = drawerSettingsViewText;
    this.drawerSettingsViewTextIcon = drawerSettingsViewTextIcon;
    this.drawerSettingsWarning = drawerSettingsWarning;
    this.drawerSettingsWarningIcon = drawerSettingsWarningIcon;
    this.drawerSettingsWarningText = drawerSettingsWarningText;
    this.drawerSettingsWarningTextIcon = drawerSettingsWarningTextIcon;
  }

  /**
   * Satisfies ViewBinding with a covariant ScrollView return, so callers can use ScrollView
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the tree is built detached, and because the inflater gets a
   * null root, the layout_ attributes on the layout's top element are not turned into LayoutParams
   * until the caller adds the view somewhere.
   */
  @NonNull
  public static FragmentDrawerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: if attachToParent is true, parent must be non-null, otherwise the addView call
   * throws NullPointerException. With attachToParent false, parent may be null and is only used
   * for layout parameters.
   */
  @NonNull
  public static FragmentDrawerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, even when the caller asked for it, because attaching
    // would make inflate return parent instead of the new root, and bind needs the root. Passing
    // parent still lets the inflater build LayoutParams of the parent's type for the root.
    View root = inflater.inflate(R.layout.fragment_drawer_settings, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflation gives the same tree as attaching during inflate
      // while keeping the root in hand.
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception comes after the root has
    // already been added to parent; a caller that catches it is left with the view attached.
    return bind(root);
  }

  /**
   * Works on any view, not only one produced by inflate. The view must be a ScrollView with all 36
   * ids below it. A view found under an id but of another class fails with ClassCastException at
   * that assignment rather than with the NullPointerException below, because findChildViewById is
   * generic and the cast happens at the call site.
   */
  @NonNull
  public static FragmentDrawerSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // Labeled block used as a forward jump: every failed check breaks out to the code after it,
    // and the only normal exit from the block is the return, so the code after the block runs only
    // on failure.
    missingId: {
      // `id` is declared outside the block so its last value survives the break. Example: if
      // drawer_settings_audio is found but drawer_settings_audio_icon is not, the next check
      // breaks with id set to R.id.drawer_settings_audio_icon, and the remaining 34 lookups never
      // run.
      id = R.id.drawer_settings_audio;
      // findChildViewById searches the descendants of rootView and returns null when nothing
      // matches; that null is what each check tests.
      ConstraintLayout drawerSettingsAudio = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsAudio == null) {
        break missingId;
      }

      // The icon is searched from rootView like every other id, not from the audio container just
      // found, so it only has to be somewhere under the root; whether it sits inside its own group
      // is not checked.
      id = R.id.drawer_settings_audio_icon;
      ImageView drawerSettingsAudioIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsAudioIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_audio_text;
      TextView drawerSettingsAudioText = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsAudioText == null) {
        break missingId;
      }

      id = R.id.drawer_settings_audio_text_icon;
      ImageView drawerSettingsAudioTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsAudioTextIcon == null) {
        break missingId;
      }

      // Lookups run in the same group order as the fields, so when more than one child is missing,
      // that order decides which id is reported: with both the debug and the warning rows absent,
      // only the debug id appears in the message.
      id = R.id.drawer_settings_auto_start;
      ConstraintLayout drawerSettingsAutoStart = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsAutoStart == null) {
        break missingId;
      }

      id = R.id.drawer_settings_auto_start_icon;
      ImageView drawerSettingsAutoStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsAutoStartIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_auto_start_text;
      TextView drawerSettingsAutoStartText = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsAutoStartText == null) {
        break missingId;
      }

      id = R.id.drawer_settings_auto_start_text_icon;
      ImageView drawerSettingsAutoStartTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsAutoStartTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_debug;
      ConstraintLayout drawerSettingsDebug = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsDebug == null) {
        break missingId;
      }

      id = R.id.drawer_settings_debug_icon;
      ImageView drawerSettingsDebugIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsDebugIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_debug_text;
      TextView drawerSettingsDebugText = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsDebugText == null) {
        break missingId;
      }

      id = R.id.drawer_settings_debug_text_icon;
      ImageView drawerSettingsDebugTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsDebugTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_general;
      ConstraintLayout drawerSettingsGeneral = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsGeneral == null) {
        break missingId;
      }

      id = R.id.drawer_settings_general_icon;
      ImageView drawerSettingsGeneralIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsGeneralIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_general_text;
      TextView drawerSettingsGeneralText = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsGeneralText == null) {
        break missingId;
      }

      id = R.id.drawer_settings_general_text_icon;
      ImageView drawerSettingsGeneralTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsGeneralTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_miniapp;
      ConstraintLayout drawerSettingsMiniapp = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsMiniapp == null) {
        break missingId;
      }

      id = R.id.drawer_settings_miniapp_icon;
      ImageView drawerSettingsMiniappIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsMiniappIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_miniapp_text;
      TextView drawerSettingsMiniappText = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsMiniappText == null) {
        break missingId;
      }

      id = R.id.drawer_settings_miniapp_text_icon;
      ImageView drawerSettingsMiniappTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsMiniappTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_notification;
      ConstraintLayout drawerSettingsNotification = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsNotification == null) {
        break missingId;
      }

      id = R.id.drawer_settings_notification_icon;
      ImageView drawerSettingsNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsNotificationIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_notification_text;
      TextView drawerSettingsNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsNotificationText == null) {
        break missingId;
      }

      id = R.id.drawer_settings_notification_text_icon;
      ImageView drawerSettingsNotificationTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsNotificationTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_permissions;
      ConstraintLayout drawerSettingsPermissions = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsPermissions == null) {
        break missingId;
      }

      id = R.id.drawer_settings_permissions_icon;
      ImageView drawerSettingsPermissionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsPermissionsIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_permissions_text;
      TextView drawerSettingsPermissionsText = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsPermissionsText == null) {
        break missingId;
      }

      id = R.id.drawer_settings_permissions_text_icon;
      ImageView drawerSettingsPermissionsTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsPermissionsTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_view;
      ConstraintLayout drawerSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsView == null) {
        break missingId;
      }

      id = R.id.drawer_settings_view_icon;
      ImageView drawerSettingsViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsViewIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_view_text;
      TextView drawerSettingsViewText = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsViewText == null) {
        break missingId;
      }

      id = R.id.drawer_settings_view_text_icon;
      ImageView drawerSettingsViewTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsViewTextIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_warning;
      ConstraintLayout drawerSettingsWarning = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsWarning == null) {
        break missingId;
      }

      id = R.id.drawer_settings_warning_icon;
      ImageView drawerSettingsWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsWarningIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings_warning_text;
      TextView drawerSettingsWarningText = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsWarningText == null) {
        break missingId;
      }

      // Last of the 36 checks; reaching the return below means every local declared above is
      // non-null.
      id = R.id.drawer_settings_warning_text_icon;
      ImageView drawerSettingsWarningTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsWarningTextIcon == null) {
        break missingId;
      }

      // For a view from inflate the cast holds as long as the layout's root is a ScrollView, but
      // bind called directly with another root type throws ClassCastException here, after all the
      // lookups have passed.
      return new FragmentDrawerSettingsBinding((ScrollView) rootView, drawerSettingsAudio,
          drawerSettingsAudioIcon, drawerSettingsAudioText, drawerSettingsAudioTextIcon,
          drawerSettingsAutoStart, drawerSettingsAutoStartIcon, drawerSettingsAutoStartText,
          drawerSettingsAutoStartTextIcon, drawerSettingsDebug, drawerSettingsDebugIcon,
          drawerSettingsDebugText, drawerSettingsDebugTextIcon, drawerSettingsGeneral,
          drawerSettingsGeneralIcon, drawerSettingsGeneralText, drawerSettingsGeneralTextIcon,
          drawerSettingsMiniapp, drawerSettingsMiniappIcon, drawerSettingsMiniappText,
          drawerSettingsMiniappTextIcon, drawerSettingsNotification,
          drawerSettingsNotificationIcon, drawerSettingsNotificationText,
          drawerSettingsNotificationTextIcon, drawerSettingsPermissions,
          drawerSettingsPermissionsIcon, drawerSettingsPermissionsText,
          drawerSettingsPermissionsTextIcon, drawerSettingsView, drawerSettingsViewIcon,
          drawerSettingsViewText, drawerSettingsViewTextIcon, drawerSettingsWarning,
          drawerSettingsWarningIcon, drawerSettingsWarningText, drawerSettingsWarningTextIcon);
    }
    // At this point `id` still holds the lookup that failed, because each step reassigns it before
    // searching. The name comes back in package:type/entry form, for example
    // "com.ellavio.blitzerde:id/drawer_settings_debug", so the message points at the exact layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers that want to tell a layout
    // mismatch apart from other failures have to catch that type; no binding is returned or partly
    // built in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
