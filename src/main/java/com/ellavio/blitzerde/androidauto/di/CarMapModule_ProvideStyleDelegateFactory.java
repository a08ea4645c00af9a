/*
 * Supplies the StyleDelegate binding. On each get it calls CarMapModule.provideStyleDelegate,
 * which needs no other dependencies, and throws if the module returns null.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.shared.map.style.StyleDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CarMapModule_ProvideStyleDelegateFactory implements Factory<StyleDelegate> {
  private final CarMapModule module;

  private CarMapModule_ProvideStyleDelegateFactory(CarMapModule module) {
    this.module = module;
  }

  @Override
  public StyleDelegate get() {
    return provideStyleDelegate(module);
  }

  public static CarMapModule_ProvideStyleDelegateFactory create(CarMapModule module) {
    return new CarMapModule_ProvideStyleDelegateFactory(module);
  }

  /**
   * Every call invokes the module method again, and no result is cached here.
   */
  public static StyleDelegate provideStyleDelegate(CarMapModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStyleDelegate());
  }
}
