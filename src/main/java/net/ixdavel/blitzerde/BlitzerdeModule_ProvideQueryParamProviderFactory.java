/*
 * Supplies a QueryParamProvider made by the module from the BlitzerdeSdk and a LocaleProvider.
 * Both Providers are kept unresolved until get(). get() then takes the SDK first and the locale
 * provider second and passes them to provideQueryParamProvider, which calls the module and rejects
 * null. Obtaining one therefore also requires everything the SDK itself needs.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;

public final class BlitzerdeModule_ProvideQueryParamProviderFactory implements Factory<QueryParamProvider> {
  private final BlitzerdeModule module;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<LocaleProvider> localeProvider;

  public BlitzerdeModule_ProvideQueryParamProviderFactory(BlitzerdeModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<LocaleProvider> localeProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public QueryParamProvider get() {
    // The SDK is requested before the locale provider, so a failure while building the SDK means
    // the locale Provider is never asked. No result is kept between calls.
    return provideQueryParamProvider(module, blitzerdeSdkProvider.get(), localeProvider.get());
  }

  public static BlitzerdeModule_ProvideQueryParamProviderFactory create(BlitzerdeModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<LocaleProvider> localeProvider) {
    return new BlitzerdeModule_ProvideQueryParamProviderFactory(module, blitzerdeSdkProvider, localeProvider);
  }

  public static QueryParamProvider provideQueryParamProvider(BlitzerdeModule instance,
      BlitzerdeSdk blitzerdeSdk, LocaleProvider localeProvider) {
    // A null from the module makes checkNotNullFromProvides throw NullPointerException, so callers
    // never receive a null QueryParamProvider.
    return Preconditions.checkNotNullFromProvides(instance.provideQueryParamProvider(blitzerdeSdk, localeProvider));
  }
}
