/*
 * Supplies a Context derived from another Context. get() reads the input Context from its provider
 * and returns what the module's provideLocalizedContext makes of it, after a null check.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The output is not the input Context unless the module returns it unchanged; the object handed
 * out is whatever provideLocalizedContext returns.
 */
public final class AppModule_ProvideLocalizedContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_ProvideLocalizedContextFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    return provideLocalizedContext(module, contextProvider.get());
  }

  public static AppModule_ProvideLocalizedContextFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLocalizedContextFactory(module, contextProvider);
  }

  public static Context provideLocalizedContext(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalizedContext(context));
  }
}
