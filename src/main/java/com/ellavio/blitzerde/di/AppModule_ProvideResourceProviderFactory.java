/*
 * Builds a ResourcesProvider from the AppModule each time get() is called, resolving the Context
 * first; no instance is cached here, so any sharing depends on how the factory is wrapped.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.ResourcesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideResourceProviderFactory implements Factory<ResourcesProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_ProvideResourceProviderFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesProvider get() {
    // The Context is fetched fresh from its Provider on every call and then passed to the static
    // helper.
    return provideResourceProvider(module, contextProvider.get());
  }

  public static AppModule_ProvideResourceProviderFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideResourceProviderFactory(module, contextProvider);
  }

  public static ResourcesProvider provideResourceProvider(AppModule instance, Context context) {
    // A null from the module method fails with a NullPointerException instead of being handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideResourceProvider(context));
  }
}
