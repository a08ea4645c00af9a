/*
 * Gives typed access to the thirty-two views of the fragment_drawer_settings layout under a
 * ScrollView root. The views form eight groups, each a ConstraintLayout container followed by an
 * ImageView, a TextView and a second ImageView. Groups are ordered alphabetically by id in the
 * fields, the constructor and the lookups alike. Both inflate overloads inflate the layout and
 * hand the root to bind, which resolves every id in that order. bind either returns a complete
 * binding or throws, naming the first missing id. Because only bind calls the private constructor,
 * every public field is non-null in any instance.
 */
package net.ixdavel.blitzerde.databinding;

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

import net.ixdavel.blitzerde.R;

public final class FragmentDrawerSettingsBinding implements ViewBinding {
  /**
   * The root passed to bind and cast to ScrollView there; private, with getRoot as its only
   * accessor.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Audio group container; like the other seven containers, it is the ConstraintLayout whose id is
   * the field name in snake case, drawer_settings_audio here.
   */
  @NonNull
  public final ConstraintLayout drawerSettingsAudio;

  @NonNull
  public final ImageView drawerSettingsAudioIcon;

  /**
   * Typed as TextView so callers can set its text without a cast; bind assigns the
   * drawer_settings_audio_text lookup to this type, so a different view class under that id fails
   * there.
   */
  @NonNull
  public final TextView drawerSettingsAudioText;

  /**
   * Second ImageView of the group, separate from drawerSettingsAudioIcon; the two ids differ only
   * by the _text_icon versus _icon suffix.
   */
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

  /**
   * bind is the only caller and passes views in the same alphabetical group order as the fields.
   * With sixteen ImageView and eight TextView parameters, swapping two of the same type still
   * compiles, so any reordering here must be mirrored exactly in bind's return statement.
   */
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
      @NonNull ConstraintLayout drawerSettingsPermissions,
      @NonNull ImageView drawerSettingsPermissionsIcon,
      @NonNull TextView drawerSettingsPermissionsText,
      @NonNull ImageView drawerSettingsPermissionsTextIcon,
      @NonNull ConstraintLayout drawerSettingsView, @NonNull ImageView drawerSettingsViewIcon,
      @NonNull TextView drawerSettingsViewText, @NonNull ImageView drawerSettingsViewTextIcon,
      @NonNull ConstraintLayout drawerSettingsWarning,
      @NonNull ImageView drawerSettingsWarningIcon, @NonNull TextView drawerSettingsWarningText,
      @NonNull ImageView drawerSettingsWarningTextIcon) {
    // Each field receives the same view object found in the hierarchy, so changes made through a
    // field act on the view under the root.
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
   * Overrides ViewBinding.getRoot with the narrower ScrollView return type and returns the same
   * instance on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * One-argument form with no parent and no attaching; the inflater drops the root's XML layout
   * params when no parent is given, so whoever adds the root to a hierarchy supplies them.
   */
  @NonNull
  public static FragmentDrawerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only guides the generated
    // layout params, and attaching is done by hand afterwards, so the inflated root, not the
    // parent, is what reaches bind.
    View root = inflater.inflate(R.layout.fragment_drawer_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it
      // without a check.
      parent.addView(root);
    }
    // bind receives the inflated root in both cases, so attaching never changes which views get
    // bound.
    return bind(root);
  }

  /**
   * Resolves thirty-two ids in field order and stops at the first missing one. For example, if
   * drawer_settings_debug_text is absent, the ten lookups before it succeed, id is left at
   * R.id.drawer_settings_debug_text, the remaining twenty-one are skipped, and the exception names
   * that id.
   */
  @NonNull
  public static FragmentDrawerSettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the exception.
    int id;
    // Every failed check breaks out of this label to the shared throw. The block ends in a return,
    // so the code after it runs only after a break.
    missingId: {
      id = R.id.drawer_settings_audio;
      // findChildViewById searches the views below the root and yields null for an absent id. A
      // view of a different class under the id fails with ClassCastException on assignment instead
      // of reaching the null check.
      ConstraintLayout drawerSettingsAudio = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsAudio == null) {
        break missingId;
      }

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

      // Auto start group, lookups five to eight; its ids add _icon, _text and _text_icon to the
      // container id, the same suffix pattern every group follows.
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

      // General group, lookups thirteen to sixteen; reaching here means the first twelve views all
      // resolved.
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

      // Permissions group, lookups twenty-one to twenty-four; a missing id here is reported only
      // after the audio through miniapp groups passed.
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

      // Warning group, lookups twenty-nine to thirty-two and the last checked. A view missing here
      // is found only after the other twenty-eight resolved, and passing all four leads straight
      // to construction.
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

      id = R.id.drawer_settings_warning_text_icon;
      ImageView drawerSettingsWarningTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsWarningTextIcon == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after all thirty-two lookups succeeded, so a layout
      // with another root type throws ClassCastException here rather than the missing-view
      // exception.
      return new FragmentDrawerSettingsBinding((ScrollView) rootView, drawerSettingsAudio,
          drawerSettingsAudioIcon, drawerSettingsAudioText, drawerSettingsAudioTextIcon,
          drawerSettingsAutoStart, drawerSettingsAutoStartIcon, drawerSettingsAutoStartText,
          drawerSettingsAutoStartTextIcon, drawerSettingsDebug, drawerSettingsDebugIcon,
          drawerSettingsDebugText, drawerSettingsDebugTextIcon, drawerSettingsGeneral,
          drawerSettingsGeneralIcon, drawerSettingsGeneralText, drawerSettingsGeneralTextIcon,
          drawerSettingsMiniapp, drawerSettingsMiniappIcon, drawerSettingsMiniappText,
          drawerSettingsMiniappTextIcon, drawerSettingsPermissions, drawerSettingsPermissionsIcon,
          drawerSettingsPermissionsText, drawerSettingsPermissionsTextIcon, drawerSettingsView,
          drawerSettingsViewIcon, drawerSettingsViewText, drawerSettingsViewTextIcon,
          drawerSettingsWarning, drawerSettingsWarningIcon, drawerSettingsWarningText,
          drawerSettingsWarningTextIcon);
    }
    // id still holds the failed lookup's id. getResourceName expands it to its full
    // package:type/entry name, ending in id/drawer_settings_debug_text in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, never as a null return or
    // a partly filled binding, so callers that handle missing views must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
