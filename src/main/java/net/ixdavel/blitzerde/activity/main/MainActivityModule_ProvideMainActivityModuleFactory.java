/*
 * Builds a DeveloperInfoViewModel by passing an SDK, a client, a list of request count
 * interceptors and the Application to MainActivityModule.provideMainActivityModule. get resolves
 * the four providers in order and hands the values to the static helper, which calls the module
 * and rejects a null result. create only wraps the providers. The static helper lets a caller
 * supply values it has already resolved.
 */
package net.ixdavel.blitzerde.activity.main;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.metrics.RequestCountInterceptor;

public final class MainActivityModule_ProvideMainActivityModuleFactory implements Factory<DeveloperInfoViewModel> {
  private final MainActivityModule module;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<List<RequestCountInterceptor>> requestCountInterceptorsProvider;

  private final Provider<Application> applicationProvider;

  public MainActivityModule_ProvideMainActivityModuleFactory(MainActivityModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<List<RequestCountInterceptor>> requestCountInterceptorsProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.requestCountInterceptorsProvider = requestCountInterceptorsProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DeveloperInfoViewModel get() {
    // All four providers are resolved before the module runs, so one that throws stops
    // construction. Nothing here caches the result, so each get calls the module again and returns
    // whatever it builds.
    return provideMainActivityModule(module, blitzerdeSdkProvider.get(), blitzerdeClientProvider.get(), requestCountInterceptorsProvider.get(), applicationProvider.get());
  }

  public static MainActivityModule_ProvideMainActivityModuleFactory create(MainActivityModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<List<RequestCountInterceptor>> requestCountInterceptorsProvider,
      Provider<Application> applicationProvider) {
    return new MainActivityModule_ProvideMainActivityModuleFactory(module, blitzerdeSdkProvider, blitzerdeClientProvider, requestCountInterceptorsProvider, applicationProvider);
  }

  public static DeveloperInfoViewModel provideMainActivityModule(MainActivityModule instance,
      BlitzerdeSdk blitzerdeSdk, BlitzerdeClient blitzerdeClient,
      List<RequestCountInterceptor> requestCountInterceptors, Application application) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a caller of get or of this helper never receives null.
    return Preconditions.checkNotNullFromProvides(instance.provideMainActivityModule(blitzerdeSdk, blitzerdeClient, requestCountInterceptors, application));
  }
}
