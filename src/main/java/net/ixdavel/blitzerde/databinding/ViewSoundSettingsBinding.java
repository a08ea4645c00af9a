/*
 * Wraps an inflated view_sound_settings layout, whose root must be a ConstraintLayout. It keeps
 * typed references to three ToggleButtons, an ImageView and a LinearLayoutCompat, all looked up by
 * the app's own R.id values. Callers either inflate through one of the two inflate methods or pass
 * an already inflated view to bind. Every path ends in bind, which returns a binding only when all
 * five children exist and otherwise throws, naming the first one it could not find.
 */
package net.ixdavel.blitzerde.databinding;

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

import net.ixdavel.blitzerde.R;

public final class ViewSoundSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts to ConstraintLayout, so a root of another type throws
   * ClassCastException.
   */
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
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSoundSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the call return the layout root itself rather than the parent,
    // which bind expects; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_sound_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSoundSettingsBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before it runs, so when a view is null the break leaves id
    // pointing at that view. For example, if alertsOnly and allSounds exist but noSound does not,
    // the message names noSound and the last two views are never looked up.
    int id;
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

      // Reached only after all five lookups succeed, so every public field is non-null.
      return new ViewSoundSettingsBinding((ConstraintLayout) rootView, alertsOnly, allSounds,
          noSound, selectedSoundOption, soundOptions);
    }
    // getResourceName converts the failing id into its readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
