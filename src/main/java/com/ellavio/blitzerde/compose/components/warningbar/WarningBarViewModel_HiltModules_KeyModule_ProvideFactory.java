/*
 * Exposes KeyModule's boolean map entry as a Dagger Factory whose get forwards to
 * KeyModule.provide and so always returns true.
 */
package com.ellavio.blitzerde.compose.components.warningbar;

import dagger.internal.Factory;

public final class WarningBarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WarningBarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WarningBarViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the single instance until create first reads it, and the JVM
   * runs that setup once even under concurrent calls.
   */
  private static final class InstanceHolder {
    static final WarningBarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WarningBarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
