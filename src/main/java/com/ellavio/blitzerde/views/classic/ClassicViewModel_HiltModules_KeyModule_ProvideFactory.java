/*
 * Exposes KeyModule's constant true value through Dagger's Factory interface. Both get and provide
 * delegate to KeyModule.provide. create returns one shared factory that is created on first use.
 */
package com.ellavio.blitzerde.views.classic;

import dagger.internal.Factory;

public final class ClassicViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassicViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassicViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ClassicViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassicViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
