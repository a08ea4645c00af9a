/*
 * Supplies a FaqDelegate by calling the module's provideFaqDelegate on each get(); the factory has
 * no dependencies of its own.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.androidauto.screen.settings.FaqDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFaqDelegateFactory implements Factory<FaqDelegate> {
  private final AppModule module;

  private AppModule_ProvideFaqDelegateFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FaqDelegate get() {
    return provideFaqDelegate(module);
  }

  /**
   * This only wraps the module; the module method is not called here.
   */
  public static AppModule_ProvideFaqDelegateFactory create(AppModule module) {
    return new AppModule_ProvideFaqDelegateFactory(module);
  }

  public static FaqDelegate provideFaqDelegate(AppModule instance) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFaqDelegate());
  }
}
