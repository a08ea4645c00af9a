/*
 * Wraps ClassicScreenViewModel's KeyModule flag as a Dagger Factory<Boolean>. get forwards to
 * KeyModule.provide, and because the factory holds no state, create returns the one instance kept
 * in InstanceHolder.
 */
package com.ellavio.blitzerde.screens.classic;

import dagger.internal.Factory;

public final class ClassicScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassicScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassicScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ClassicScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassicScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
