/*
 * Supplies KeyModule's true value through one shared factory. create returns the instance held in
 * InstanceHolder, and get boxes the primitive result of provide.
 */
package com.ellavio.blitzerde.compose.components.stautsbar;

import dagger.internal.Factory;

public final class StatusBarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatusBarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatusBarViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created once, when this holder class is first initialized on the first create
   * call.
   */
  private static final class InstanceHolder {
    static final StatusBarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatusBarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
