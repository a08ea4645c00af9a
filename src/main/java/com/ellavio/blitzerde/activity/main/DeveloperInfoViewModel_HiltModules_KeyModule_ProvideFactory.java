/*
 * Supplies KeyModule's true marker as a Factory; it holds no state, so one shared instance serves
 * every caller.
 */
package com.ellavio.blitzerde.activity.main;

import dagger.internal.Factory;

public final class DeveloperInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeveloperInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class loads on the first call, which creates the single instance lazily and
    // thread-safely without locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeveloperInfoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DeveloperInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeveloperInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
