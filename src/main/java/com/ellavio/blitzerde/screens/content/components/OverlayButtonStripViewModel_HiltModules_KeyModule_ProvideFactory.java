/*
 * Adapts KeyModule.provide() to Factory<Boolean>, so get() always boxes true. create() returns the
 * one instance held in a nested holder class, which the JVM initializes once on first use.
 */
package com.ellavio.blitzerde.screens.content.components;

import dagger.internal.Factory;

public final class OverlayButtonStripViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OverlayButtonStripViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OverlayButtonStripViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final OverlayButtonStripViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OverlayButtonStripViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
