/*
 * Hands the FreeDriveViewModel key string to Dagger as a Factory by delegating to
 * KeyModule.provide. A null result is rejected by checkNotNullFromProvides.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.freedrive;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FreeDriveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FreeDriveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The lazily created holder instance is shared, so repeated create calls never allocate a new
    // factory.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FreeDriveViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FreeDriveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FreeDriveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
