/*
 * Supplies the KeyModule value for ReportDialogViewModel through one shared factory object; get
 * boxes the boolean returned by KeyModule.provide.
 */
package de.valsavik.infotainment.ui.composables;

import dagger.internal.Factory;

public final class ReportDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Class initialization runs once, when InstanceHolder is first used, so every create call
     * returns this same object.
     */
    static final ReportDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
