/*
 * Creates GeneralMenuViewModel, which takes no dependencies. Because the factory holds no state,
 * create returns one shared instance, while get still builds a new view model on every call.
 */
package com.ellavio.blitzerde.screens.settings;

import dagger.internal.Factory;

public final class GeneralMenuViewModel_Factory implements Factory<GeneralMenuViewModel> {
  @Override
  public GeneralMenuViewModel get() {
    return newInstance();
  }

  public static GeneralMenuViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GeneralMenuViewModel newInstance() {
    return new GeneralMenuViewModel();
  }

  private static final class InstanceHolder {
    static final GeneralMenuViewModel_Factory INSTANCE = new GeneralMenuViewModel_Factory();
  }
}
