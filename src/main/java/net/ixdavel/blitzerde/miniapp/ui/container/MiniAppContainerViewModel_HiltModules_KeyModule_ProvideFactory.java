/*
 * Gives the view model key string to the graph through KeyModule.provide. create always hands back
 * one shared instance, since the factory holds no state.
 */
package net.ixdavel.blitzerde.miniapp.ui.container;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MiniAppContainerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MiniAppContainerViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MiniAppContainerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers building the single instance until create first touches INSTANCE, and
   * class initialization makes that creation happen only once.
   */
  private static final class InstanceHolder {
    private static final MiniAppContainerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MiniAppContainerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
