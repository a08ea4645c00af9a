/*
 * Turns an AppPreferenceInitializer into the PreferenceInitializer that consumers request. get()
 * resolves the AppPreferenceInitializer from its provider, hands it to the module's
 * provideAppPreferenceInitializer and null-checks the PreferenceInitializer it returns.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.preferences.AppPreferenceInitializer;
import com.ellavio.blitzerde.shared.preferences.PreferenceInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideAppPreferenceInitializerFactory implements Factory<PreferenceInitializer> {
  private final AppModule module;

  /**
   * Held as a provider and read on every get(), so each PreferenceInitializer is built from
   * whatever instance this provider supplies at that moment.
   */
  private final Provider<AppPreferenceInitializer> appPreferenceInitializerProvider;

  private AppModule_ProvideAppPreferenceInitializerFactory(AppModule module,
      Provider<AppPreferenceInitializer> appPreferenceInitializerProvider) {
    this.module = module;
    this.appPreferenceInitializerProvider = appPreferenceInitializerProvider;
  }

  @Override
  public PreferenceInitializer get() {
    return provideAppPreferenceInitializer(module, appPreferenceInitializerProvider.get());
  }

  public static AppModule_ProvideAppPreferenceInitializerFactory create(AppModule module,
      Provider<AppPreferenceInitializer> appPreferenceInitializerProvider) {
    return new AppModule_ProvideAppPreferenceInitializerFactory(module, appPreferenceInitializerProvider);
  }

  public static PreferenceInitializer provideAppPreferenceInitializer(AppModule instance,
      AppPreferenceInitializer appPreferenceInitializer) {
    // Null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAppPreferenceInitializer(appPreferenceInitializer));
  }
}
