/*
 * Wraps KeyModule's Boolean map entry in a Dagger factory. create always returns one shared
 * instance, and get boxes whatever KeyModule.provide returns, which is currently true.
 */
package de.valsavik.infotainment.ui.screens.purchase;

import dagger.internal.Factory;

public final class SubscriptionSelectionScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubscriptionSelectionScreenViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SubscriptionSelectionScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class on first access, so the single instance is built lazily,
   * exactly once, without explicit locking.
   */
  private static final class InstanceHolder {
    static final SubscriptionSelectionScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionSelectionScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
