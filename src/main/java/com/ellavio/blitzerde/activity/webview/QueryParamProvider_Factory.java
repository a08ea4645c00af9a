/*
 * Builds QueryParamProvider instances for Dagger from four providers: a Context, a LocaleProvider,
 * a BlitzerdeSdk and a HasDriveCastPremiumUseCase. create stores the providers, and each get()
 * reads all four and passes them to newInstance, which calls the constructor. So every get()
 * yields a new QueryParamProvider.
 */
package com.ellavio.blitzerde.activity.webview;

import android.content.Context;

import com.ellavio.blitzerde.shared.localization.LocaleProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.ui.usecases.HasDriveCastPremiumUseCase;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class QueryParamProvider_Factory implements Factory<QueryParamProvider> {
  private final Provider<Context> contextProvider;

  /**
   * Despite its name, this field holds the Provider of LocaleProvider, not a LocaleProvider
   * itself.
   */
  private final Provider<LocaleProvider> localeProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<HasDriveCastPremiumUseCase> hasDriveCastPremiumUseCaseProvider;

  /**
   * Private, so instances come only from create.
   */
  private QueryParamProvider_Factory(Provider<Context> contextProvider,
      Provider<LocaleProvider> localeProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<HasDriveCastPremiumUseCase> hasDriveCastPremiumUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.localeProvider = localeProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.hasDriveCastPremiumUseCaseProvider = hasDriveCastPremiumUseCaseProvider;
  }

  /**
   * Providers are read in constructor-argument order; if any of them throws, construction stops
   * before a QueryParamProvider exists.
   */
  @Override
  public QueryParamProvider get() {
    return newInstance(contextProvider.get(), localeProvider.get(), blitzerdeSdkProvider.get(), hasDriveCastPremiumUseCaseProvider.get());
  }

  public static QueryParamProvider_Factory create(Provider<Context> contextProvider,
      Provider<LocaleProvider> localeProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<HasDriveCastPremiumUseCase> hasDriveCastPremiumUseCaseProvider) {
    return new QueryParamProvider_Factory(contextProvider, localeProvider, blitzerdeSdkProvider, hasDriveCastPremiumUseCaseProvider);
  }

  /**
   * Constructs from ready values, bypassing the providers, with arguments in the same order as the
   * constructor.
   */
  public static QueryParamProvider newInstance(Context context, LocaleProvider localeProvider,
      BlitzerdeSdk blitzerdeSdk, HasDriveCastPremiumUseCase hasDriveCastPremiumUseCase) {
    return new QueryParamProvider(context, localeProvider, blitzerdeSdk, hasDriveCastPremiumUseCase);
  }
}
