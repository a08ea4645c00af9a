/*
 * Supplies ContextProvider to Dagger by passing the injected Android Context to
 * AppModule.provideContextProvider. get() resolves the Context and calls the module each time, and
 * the static method allows direct calls from component code.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.ContextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContextProviderFactory implements Factory<ContextProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideContextProviderFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextProvider get() {
    return provideContextProvider(module, contextProvider.get());
  }

  public static AppModule_ProvideContextProviderFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideContextProviderFactory(module, contextProvider);
  }

  public static ContextProvider provideContextProvider(AppModule instance, Context context) {
    // A null result from the module becomes a NullPointerException here rather than a null
    // dependency reaching consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideContextProvider(context));
  }
}
