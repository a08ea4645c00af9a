/*
 * Supplies a PreferenceInitializer by calling AppModule's privideAppPreferenceInitializer with a
 * Context and a LocaleProvider taken from injected providers. get() resolves both providers on
 * every call and hands them to the static helper, which rejects a null result; the factory keeps
 * no cached instance itself.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.preferences.PreferenceInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;

public final class AppModule_PrivideAppPreferenceInitializerFactory implements Factory<PreferenceInitializer> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LocaleProvider> localeProvider;

  public AppModule_PrivideAppPreferenceInitializerFactory(AppModule module,
      Provider<Context> contextProvider, Provider<LocaleProvider> localeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localeProvider = localeProvider;
  }

  /**
   * Context is resolved before LocaleProvider, and both are asked for again on each call, so
   * whether they are shared depends on how they are scoped.
   */
  @Override
  public PreferenceInitializer get() {
    return privideAppPreferenceInitializer(module, contextProvider.get(), localeProvider.get());
  }

  public static AppModule_PrivideAppPreferenceInitializerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<LocaleProvider> localeProvider) {
    return new AppModule_PrivideAppPreferenceInitializerFactory(module, contextProvider, localeProvider);
  }

  /**
   * The null check makes a null from the module method fail here with an exception rather than
   * reach whatever injected the initializer.
   */
  public static PreferenceInitializer privideAppPreferenceInitializer(AppModule instance,
      Context context, LocaleProvider localeProvider) {
    return Preconditions.checkNotNullFromProvides(instance.privideAppPreferenceInitializer(context, localeProvider));
  }
}
