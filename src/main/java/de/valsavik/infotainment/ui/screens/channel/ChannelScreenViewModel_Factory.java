/*
 * Builds ChannelScreenViewModel instances for Dagger. create wraps a provider of
 * InfotainmentComponent, and each get call asks that provider for a component and passes it to
 * newInstance, which calls the view model's constructor.
 */
package de.valsavik.infotainment.ui.screens.channel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class ChannelScreenViewModel_Factory implements Factory<ChannelScreenViewModel> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private ChannelScreenViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public ChannelScreenViewModel get() {
    // The component is fetched again on every call, so whether two view models share one component
    // depends on how the provider is scoped.
    return newInstance(infotainmentComponentProvider.get());
  }

  public static ChannelScreenViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new ChannelScreenViewModel_Factory(infotainmentComponentProvider);
  }

  /**
   * Lets callers that already hold a component build the view model directly, without going
   * through a provider.
   */
  public static ChannelScreenViewModel newInstance(InfotainmentComponent infotainmentComponent) {
    return new ChannelScreenViewModel(infotainmentComponent);
  }
}
