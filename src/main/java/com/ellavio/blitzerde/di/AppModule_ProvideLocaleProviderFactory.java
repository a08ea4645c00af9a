/*
 * Builds a LocaleProvider from a Context. The Context is read from its provider when get() runs
 * and passed to the module's provideLocaleProvider, and the result is checked for null.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.localization.LocaleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideLocaleProviderFactory implements Factory<LocaleProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_ProvideLocaleProviderFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocaleProvider get() {
    return provideLocaleProvider(module, contextProvider.get());
  }

  public static AppModule_ProvideLocaleProviderFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLocaleProviderFactory(module, contextProvider);
  }

  /**
   * The static form serves callers that already hold a Context; it skips the provider but keeps
   * the same null check, which throws NullPointerException.
   */
  public static LocaleProvider provideLocaleProvider(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocaleProvider(context));
  }
}
