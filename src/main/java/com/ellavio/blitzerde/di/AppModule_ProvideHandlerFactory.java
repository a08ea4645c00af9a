/*
 * Supplies an android.os.Handler by calling the module's provideHandler each time get() runs; the
 * module decides which Looper the Handler uses.
 */
package com.ellavio.blitzerde.di;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideHandlerFactory implements Factory<Handler> {
  private final AppModule module;

  private AppModule_ProvideHandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return provideHandler(module);
  }

  public static AppModule_ProvideHandlerFactory create(AppModule module) {
    return new AppModule_ProvideHandlerFactory(module);
  }

  public static Handler provideHandler(AppModule instance) {
    // A null Handler from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHandler());
  }
}
