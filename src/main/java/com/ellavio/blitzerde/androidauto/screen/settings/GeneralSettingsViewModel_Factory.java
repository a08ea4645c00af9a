/*
 * Creates GeneralSettingsViewModel instances for Dagger through a no-argument constructor, so this
 * factory keeps no state.
 */
package com.ellavio.blitzerde.androidauto.screen.settings;

import dagger.internal.Factory;

public final class GeneralSettingsViewModel_Factory implements Factory<GeneralSettingsViewModel> {
  @Override
  public GeneralSettingsViewModel get() {
    return newInstance();
  }

  public static GeneralSettingsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GeneralSettingsViewModel newInstance() {
    return new GeneralSettingsViewModel();
  }

  /**
   * Holder idiom: the JVM initialises INSTANCE the first time create() reads it, so every create()
   * returns one shared factory without locking, while each get() still builds a new view model.
   */
  private static final class InstanceHolder {
    private static final GeneralSettingsViewModel_Factory INSTANCE = new GeneralSettingsViewModel_Factory();
  }
}
