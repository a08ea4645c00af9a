/*
 * Returns FreeDriveViewModel's fully qualified name to Dagger as a checked non-null string. The
 * static provide() does the work and get() forwards to it. create() always returns one lazily
 * initialised singleton factory.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.freedrive;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FreeDriveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FreeDriveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module ever yields null for this key.
    return Preconditions.checkNotNullFromProvides(FreeDriveViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FreeDriveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FreeDriveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
