/*
 * Supplies AudioOptionsDialogViewModel instances from a single InfotainmentComponent provider.
 * Each get() call reads the provider and builds a fresh view model through newInstance, so every
 * call yields a new object even when the component is shared.
 */
package de.valsavik.infotainment.ui.screens;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class AudioOptionsDialogViewModel_Factory implements Factory<AudioOptionsDialogViewModel> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  public AudioOptionsDialogViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public AudioOptionsDialogViewModel get() {
    return newInstance(infotainmentComponentProvider.get());
  }

  public static AudioOptionsDialogViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new AudioOptionsDialogViewModel_Factory(infotainmentComponentProvider);
  }

  /**
   * Builds the view model directly, skipping the provider, for callers that already hold the
   * component.
   */
  public static AudioOptionsDialogViewModel newInstance(
      InfotainmentComponent infotainmentComponent) {
    return new AudioOptionsDialogViewModel(infotainmentComponent);
  }
}
