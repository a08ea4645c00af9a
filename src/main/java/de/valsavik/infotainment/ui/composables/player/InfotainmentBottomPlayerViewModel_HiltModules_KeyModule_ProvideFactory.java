/*
 * Supplies the KeyModule value for InfotainmentBottomPlayerViewModel through one shared factory
 * object. get boxes the boolean returned by KeyModule.provide.
 */
package de.valsavik.infotainment.ui.composables.player;

import dagger.internal.Factory;

public final class InfotainmentBottomPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InfotainmentBottomPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same holder instance rather than allocating a new factory.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InfotainmentBottomPlayerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Class initialization runs once, on first use of InstanceHolder.
     */
    static final InfotainmentBottomPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InfotainmentBottomPlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
