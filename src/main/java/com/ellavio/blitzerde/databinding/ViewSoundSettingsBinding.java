/*
 * Binds the view_sound_settings layout: a ConstraintLayout holding three ToggleButtons (noSound,
 * alertsOnly, allSounds), a selectedSoundOption image and a soundOptions LinearLayoutCompat. The
 * inflate overloads build the view tree and defer to bind. bind resolves the five children by id
 * in a fixed order and throws on the first one absent. A returned binding therefore has every
 * field non-null and its root cast to ConstraintLayout.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class ViewSoundSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleButton alertsOnly;

  @NonNull
  public final ToggleButton allSounds;

  @NonNull
  public final ToggleButton noSound;

  @NonNull
  public final ImageView selectedSoundOption;

  @NonNull
  public final LinearLayoutCompat soundOptions;

  private ViewSoundSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleButton alertsOnly, @NonNull ToggleButton allSounds,
      @NonNull ToggleButton noSound, @NonNull ImageView selectedSoundOption,
      @NonNull LinearLayoutCompat soundOptions) {
    this.rootView = rootView;
    this.alertsOnly = alertsOnly;
    this.allSounds = allSounds;
    this.noSound = noSound;
    this.selectedSoundOption = selectedSoundOption;
    this.soundOptions = soundOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSoundSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater gives the root no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSoundSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent after inflation rather than by the inflater, so the returned
    // view is the layout root. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_sound_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSoundSettingsBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and stop at the first null. If alertsOnly and allSounds
    // exist but noSound does not, id is left at R.id.noSound and the last two views are never
    // searched.
    missingId: {
      id = R.id.alertsOnly;
      ToggleButton alertsOnly = ViewBindings.findChildViewById(rootView, id);
      if (alertsOnly == null) {
        break missingId;
      }

      id = R.id.allSounds;
      ToggleButton allSounds = ViewBindings.findChildViewById(rootView, id);
      if (allSounds == null) {
        break missingId;
      }

      id = R.id.noSound;
      ToggleButton noSound = ViewBindings.findChildViewById(rootView, id);
      if (noSound == null) {
        break missingId;
      }

      id = R.id.selectedSoundOption;
      ImageView selectedSoundOption = ViewBindings.findChildViewById(rootView, id);
      if (selectedSoundOption == null) {
        break missingId;
      }

      id = R.id.soundOptions;
      LinearLayoutCompat soundOptions = ViewBindings.findChildViewById(rootView, id);
      if (soundOptions == null) {
        break missingId;
      }

      // The root is cast last, so a missing child is reported before a wrongly typed root would
      // throw ClassCastException.
      return new ViewSoundSettingsBinding((ConstraintLayout) rootView, alertsOnly, allSounds,
          noSound, selectedSoundOption, soundOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
