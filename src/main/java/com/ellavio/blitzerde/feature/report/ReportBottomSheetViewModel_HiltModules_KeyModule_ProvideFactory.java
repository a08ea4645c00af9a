/*
 * Adapts KeyModule.provide to Dagger's Factory of Boolean: create hands out one shared instance
 * held by the inner holder class, and get boxes the true that the module's provide returns for the
 * view model's key.
 */
package com.ellavio.blitzerde.feature.report;

import dagger.internal.Factory;

public final class ReportBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportBottomSheetViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReportBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
