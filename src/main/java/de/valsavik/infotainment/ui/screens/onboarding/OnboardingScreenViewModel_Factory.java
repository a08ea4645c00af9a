/*
 * Builds OnboardingScreenViewModel instances for Dagger. create wraps a provider of
 * InfotainmentComponent in a factory. Each get call takes a component from that provider and hands
 * it to newInstance, which calls the view model constructor.
 */
package de.valsavik.infotainment.ui.screens.onboarding;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class OnboardingScreenViewModel_Factory implements Factory<OnboardingScreenViewModel> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private OnboardingScreenViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public OnboardingScreenViewModel get() {
    // Each call builds a new view model and asks the provider again, so whether instances share a
    // component depends only on how that provider is scoped.
    return newInstance(infotainmentComponentProvider.get());
  }

  public static OnboardingScreenViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new OnboardingScreenViewModel_Factory(infotainmentComponentProvider);
  }

  public static OnboardingScreenViewModel newInstance(InfotainmentComponent infotainmentComponent) {
    return new OnboardingScreenViewModel(infotainmentComponent);
  }
}
