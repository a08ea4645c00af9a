/*
 * Supplies a QueryParamProvider by resolving a BlitzerdeSdk and a LocaleProvider and passing both
 * to AppModule.provideQueryParamProvider. The factory keeps only the module and the two providers,
 * so every get() resolves both dependencies again and calls the module method anew. The static
 * create and provideQueryParamProvider methods let callers build the factory, or call the module
 * directly, without going through get().
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.activity.webview.QueryParamProvider;
import com.ellavio.blitzerde.shared.localization.LocaleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class AppModule_ProvideQueryParamProviderFactory implements Factory<QueryParamProvider> {
  private final AppModule module;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<LocaleProvider> localeProvider;

  public AppModule_ProvideQueryParamProviderFactory(AppModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<LocaleProvider> localeProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public QueryParamProvider get() {
    // Java evaluates arguments left to right, so the SDK is resolved before the locale provider.
    return provideQueryParamProvider(module, blitzerdeSdkProvider.get(), localeProvider.get());
  }

  public static AppModule_ProvideQueryParamProviderFactory create(AppModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<LocaleProvider> localeProvider) {
    return new AppModule_ProvideQueryParamProviderFactory(module, blitzerdeSdkProvider, localeProvider);
  }

  public static QueryParamProvider provideQueryParamProvider(AppModule instance,
      BlitzerdeSdk blitzerdeSdk, LocaleProvider localeProvider) {
    // A null result from the module method is rejected here with a NullPointerException instead of
    // being handed on to a consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideQueryParamProvider(blitzerdeSdk, localeProvider));
  }
}
