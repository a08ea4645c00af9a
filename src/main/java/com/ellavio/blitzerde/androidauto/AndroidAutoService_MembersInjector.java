/*
 * Fills the dependency fields of an AndroidAutoService object that already exists. Six providers
 * are stored when the injector is created. injectMembers then pulls one value from each provider
 * and writes it straight into the matching service field. The service is constructed before any of
 * this, so its fields are set only after construction, and any code in it that reads them must run
 * after injection. Each static inject method performs one of those writes on its own, so a caller
 * can set a single field with an object it already holds.
 */
package com.ellavio.blitzerde.androidauto;

import com.ellavio.blitzerde.androidauto.core.ForegroundServiceStarter;
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;
import com.ellavio.blitzerde.androidauto.core.location.AndroidAutoLocationProviderSwitcher;
import com.ellavio.blitzerde.androidauto.feature.autostop.AutoConnectionAutoStopHandler;
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoActivityDelegate;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AndroidAutoService_MembersInjector implements MembersInjector<AndroidAutoService> {
  /**
   * There is one provider per injected field, and all of them are final, so they are only read
   * after construction.
   */
  private final Provider<AndroidAutoSession> androidAutoSessionProvider;

  private final Provider<ForegroundServiceStarter> foregroundServiceStarterProvider;

  private final Provider<AutoConnectionAutoStopHandler> autoConnectionAutoStopHandlerProvider;

  private final Provider<AndroidAutoSessionState> androidAutoSessionStateProvider;

  private final Provider<AndroidAutoLocationProviderSwitcher> androidAutoLocationProviderSwitcherProvider;

  private final Provider<DeveloperInfoActivityDelegate> developerInfoActivityDelegateProvider;

  /**
   * The constructor is private, so instances come only from create. The providers are stored
   * without null checks, so a null provider surfaces later as a NullPointerException in
   * injectMembers.
   */
  private AndroidAutoService_MembersInjector(
      Provider<AndroidAutoSession> androidAutoSessionProvider,
      Provider<ForegroundServiceStarter> foregroundServiceStarterProvider,
      Provider<AutoConnectionAutoStopHandler> autoConnectionAutoStopHandlerProvider,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider,
      Provider<AndroidAutoLocationProviderSwitcher> androidAutoLocationProviderSwitcherProvider,
      Provider<DeveloperInfoActivityDelegate> developerInfoActivityDelegateProvider) {
    this.androidAutoSessionProvider = androidAutoSessionProvider;
    this.foregroundServiceStarterProvider = foregroundServiceStarterProvider;
    this.autoConnectionAutoStopHandlerProvider = autoConnectionAutoStopHandlerProvider;
    this.androidAutoSessionStateProvider = androidAutoSessionStateProvider;
    this.androidAutoLocationProviderSwitcherProvider = androidAutoLocationProviderSwitcherProvider;
    this.developerInfoActivityDelegateProvider = developerInfoActivityDelegateProvider;
  }

  /**
   * Asks each provider for a value once per call, in a fixed order, and assigns it. If a provider
   * throws, the fields earlier in that order are already set and the later ones are left
   * untouched. Calling this again on the same service overwrites all six fields with new get
   * results.
   */
  @Override
  public void injectMembers(AndroidAutoService instance) {
    injectAndroidAutoSession(instance, androidAutoSessionProvider.get());
    injectForegroundServiceStarter(instance, foregroundServiceStarterProvider.get());
    injectAutoConnectionAutoStopHandler(instance, autoConnectionAutoStopHandlerProvider.get());
    injectAndroidAutoSessionState(instance, androidAutoSessionStateProvider.get());
    injectAndroidAutoLocationProviderSwitcher(instance, androidAutoLocationProviderSwitcherProvider.get());
    injectDeveloperInfoActivityDelegate(instance, developerInfoActivityDelegateProvider.get());
  }

  /**
   * This is the public entry point for building the injector. Its argument order matches the
   * constructor's, and each argument is kept exactly as given.
   */
  public static MembersInjector<AndroidAutoService> create(
      Provider<AndroidAutoSession> androidAutoSessionProvider,
      Provider<ForegroundServiceStarter> foregroundServiceStarterProvider,
      Provider<AutoConnectionAutoStopHandler> autoConnectionAutoStopHandlerProvider,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider,
      Provider<AndroidAutoLocationProviderSwitcher> androidAutoLocationProviderSwitcherProvider,
      Provider<DeveloperInfoActivityDelegate> developerInfoActivityDelegateProvider) {
    return new AndroidAutoService_MembersInjector(androidAutoSessionProvider, foregroundServiceStarterProvider, autoConnectionAutoStopHandlerProvider, androidAutoSessionStateProvider, androidAutoLocationProviderSwitcherProvider, developerInfoActivityDelegateProvider);
  }

  /**
   * Writes the field directly with no null check, so passing null stores null in the service. This
   * compiles only while the field stays visible to this package.
   */
  public static void injectAndroidAutoSession(AndroidAutoService instance,
      AndroidAutoSession androidAutoSession) {
    instance.androidAutoSession = androidAutoSession;
  }

  public static void injectForegroundServiceStarter(AndroidAutoService instance,
      ForegroundServiceStarter foregroundServiceStarter) {
    instance.foregroundServiceStarter = foregroundServiceStarter;
  }

  public static void injectAutoConnectionAutoStopHandler(AndroidAutoService instance,
      AutoConnectionAutoStopHandler autoConnectionAutoStopHandler) {
    instance.autoConnectionAutoStopHandler = autoConnectionAutoStopHandler;
  }

  public static void injectAndroidAutoSessionState(AndroidAutoService instance,
      AndroidAutoSessionState androidAutoSessionState) {
    instance.androidAutoSessionState = androidAutoSessionState;
  }

  public static void injectAndroidAutoLocationProviderSwitcher(AndroidAutoService instance,
      AndroidAutoLocationProviderSwitcher androidAutoLocationProviderSwitcher) {
    instance.androidAutoLocationProviderSwitcher = androidAutoLocationProviderSwitcher;
  }

  public static void injectDeveloperInfoActivityDelegate(AndroidAutoService instance,
      DeveloperInfoActivityDelegate developerInfoActivityDelegate) {
    instance.developerInfoActivityDelegate = developerInfoActivityDelegate;
  }
}
