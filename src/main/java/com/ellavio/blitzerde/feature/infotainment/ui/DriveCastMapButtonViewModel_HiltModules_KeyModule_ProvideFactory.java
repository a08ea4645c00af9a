/*
 * Supplies the key module's true value to Dagger. One shared factory instance serves every caller,
 * and each get delegates to KeyModule.provide.
 */
package com.ellavio.blitzerde.feature.infotainment.ui;

import dagger.internal.Factory;

public final class DriveCastMapButtonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DriveCastMapButtonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriveCastMapButtonViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the shared instance until create first touches it, and class
   * initialization runs only once.
   */
  private static final class InstanceHolder {
    static final DriveCastMapButtonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriveCastMapButtonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
