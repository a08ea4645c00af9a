/*
 * Exposes KeyModule's boolean entry as a Factory, sharing one stateless instance among all
 * callers.
 */
package com.ellavio.blitzerde.feature.drivecast.ui;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DriveCastMapButtonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DriveCastMapButtonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same object on every call; the holder class is initialised only on first access,
    // which the JVM performs once even under concurrent use.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriveCastMapButtonViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DriveCastMapButtonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriveCastMapButtonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
