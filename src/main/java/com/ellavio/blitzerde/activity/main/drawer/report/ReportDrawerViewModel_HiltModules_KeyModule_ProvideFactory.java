/*
 * Exposes KeyModule.provide as a Boolean factory. create returns one shared instance held in
 * InstanceHolder, which the JVM builds on first access through lazy class initialization. get
 * simply delegates to the static provide.
 */
package com.ellavio.blitzerde.activity.main.drawer.report;

import dagger.internal.Factory;

public final class ReportDrawerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportDrawerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportDrawerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReportDrawerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportDrawerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
