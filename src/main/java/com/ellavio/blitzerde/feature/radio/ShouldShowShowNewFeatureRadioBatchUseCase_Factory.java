/*
 * Supplies new ShouldShowShowNewFeatureRadioBatchUseCase instances to Dagger. The factory needs no
 * dependencies, so one shared factory from create serves every caller, while each get call still
 * builds a fresh use case.
 */
package com.ellavio.blitzerde.feature.radio;

import dagger.internal.Factory;

public final class ShouldShowShowNewFeatureRadioBatchUseCase_Factory implements Factory<ShouldShowShowNewFeatureRadioBatchUseCase> {
  @Override
  public ShouldShowShowNewFeatureRadioBatchUseCase get() {
    return newInstance();
  }

  public static ShouldShowShowNewFeatureRadioBatchUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShouldShowShowNewFeatureRadioBatchUseCase newInstance() {
    return new ShouldShowShowNewFeatureRadioBatchUseCase();
  }

  private static final class InstanceHolder {
    static final ShouldShowShowNewFeatureRadioBatchUseCase_Factory INSTANCE = new ShouldShowShowNewFeatureRadioBatchUseCase_Factory();
  }
}
