/*
 * Dagger factory yielding WarningViewModel's key string. get() delegates to the static provide(),
 * which null-checks KeyModule's value. create() returns a single shared factory that the nested
 * holder builds lazily.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.warning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WarningViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WarningViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method would raise an exception here.
    return Preconditions.checkNotNullFromProvides(WarningViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WarningViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WarningViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
