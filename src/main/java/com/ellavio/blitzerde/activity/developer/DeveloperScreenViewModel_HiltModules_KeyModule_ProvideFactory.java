/*
 * Supplies KeyModule's true value through a Factory. get boxes the result of provide, and provide
 * delegates to KeyModule.provide.
 */
package com.ellavio.blitzerde.activity.developer;

import dagger.internal.Factory;

public final class DeveloperScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeveloperScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeveloperScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the single shared factory instance. Java class initialization creates it when create
   * first touches this holder.
   */
  private static final class InstanceHolder {
    static final DeveloperScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeveloperScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
