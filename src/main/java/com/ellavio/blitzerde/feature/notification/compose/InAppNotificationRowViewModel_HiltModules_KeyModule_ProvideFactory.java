/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean whose value is always true.
 */
package com.ellavio.blitzerde.feature.notification.compose;

import dagger.internal.Factory;

public final class InAppNotificationRowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance, which works because the factory has no state.
   */
  public static InAppNotificationRowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InAppNotificationRowViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised only on first access, and the JVM makes that initialisation
   * thread-safe.
   */
  private static final class InstanceHolder {
    static final InAppNotificationRowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InAppNotificationRowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
