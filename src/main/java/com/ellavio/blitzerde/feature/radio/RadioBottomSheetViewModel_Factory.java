/*
 * Builds RadioBottomSheetViewModel for Dagger from two providers, one for the RadioStreamPlayer
 * and one for the SelectedStreamUrlProvider. create only stores the providers. Each get asks both
 * for a value and passes them to newInstance, which calls the constructor with the player first
 * and the URL provider second.
 */
package com.ellavio.blitzerde.feature.radio;

import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;
import com.ellavio.blitzerde.shared.feature.radio.SelectedStreamUrlProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RadioBottomSheetViewModel_Factory implements Factory<RadioBottomSheetViewModel> {
  private final Provider<RadioStreamPlayer> radioStreamPlayerProvider;

  private final Provider<SelectedStreamUrlProvider> selectedStreamUrlProvider;

  private RadioBottomSheetViewModel_Factory(Provider<RadioStreamPlayer> radioStreamPlayerProvider,
      Provider<SelectedStreamUrlProvider> selectedStreamUrlProvider) {
    this.radioStreamPlayerProvider = radioStreamPlayerProvider;
    this.selectedStreamUrlProvider = selectedStreamUrlProvider;
  }

  @Override
  public RadioBottomSheetViewModel get() {
    // Both providers are read on every call, not when the factory is built, so their own scoping
    // decides whether several view models share one player and one URL provider.
    return newInstance(radioStreamPlayerProvider.get(), selectedStreamUrlProvider.get());
  }

  public static RadioBottomSheetViewModel_Factory create(
      Provider<RadioStreamPlayer> radioStreamPlayerProvider,
      Provider<SelectedStreamUrlProvider> selectedStreamUrlProvider) {
    return new RadioBottomSheetViewModel_Factory(radioStreamPlayerProvider, selectedStreamUrlProvider);
  }

  public static RadioBottomSheetViewModel newInstance(RadioStreamPlayer radioStreamPlayer,
      SelectedStreamUrlProvider selectedStreamUrlProvider) {
    return new RadioBottomSheetViewModel(radioStreamPlayer, selectedStreamUrlProvider);
  }
}
