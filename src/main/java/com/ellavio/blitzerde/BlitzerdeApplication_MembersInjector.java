/*
 * Sets three dependencies on a BlitzerdeApplication that already exists: an
 * ApplicationInitializer, a LifecycleAwareServiceStarter and an AppLifecycleLogger. create wraps
 * three providers. injectMembers resolves each provider and hands the value to a static setter,
 * which writes the matching field directly. The static setters can also be called alone to set one
 * field without any providers. The fields must be reachable from this package for these
 * assignments to compile.
 */
package com.ellavio.blitzerde;

import com.ellavio.blitzerde.shared.AppLifecycleLogger;
import com.ellavio.blitzerde.shared.ApplicationInitializer;
import com.ellavio.blitzerde.shared.service.LifecycleAwareServiceStarter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BlitzerdeApplication_MembersInjector implements MembersInjector<BlitzerdeApplication> {
  private final Provider<ApplicationInitializer> applicationInitializerProvider;

  private final Provider<LifecycleAwareServiceStarter> lifecycleAwareServiceStarterProvider;

  private final Provider<AppLifecycleLogger> appLifecycleLoggerProvider;

  /**
   * The providers are stored unresolved, so their values are fetched only when injectMembers runs.
   */
  private BlitzerdeApplication_MembersInjector(
      Provider<ApplicationInitializer> applicationInitializerProvider,
      Provider<LifecycleAwareServiceStarter> lifecycleAwareServiceStarterProvider,
      Provider<AppLifecycleLogger> appLifecycleLoggerProvider) {
    this.applicationInitializerProvider = applicationInitializerProvider;
    this.lifecycleAwareServiceStarterProvider = lifecycleAwareServiceStarterProvider;
    this.appLifecycleLoggerProvider = appLifecycleLoggerProvider;
  }

  @Override
  public void injectMembers(BlitzerdeApplication instance) {
    // Fields are set in this fixed order, with one provider get per field. If a provider throws,
    // the fields set before it keep their new values and those after it stay unset.
    injectApplicationInitializer(instance, applicationInitializerProvider.get());
    injectLifecycleAwareServiceStarter(instance, lifecycleAwareServiceStarterProvider.get());
    injectAppLifecycleLogger(instance, appLifecycleLoggerProvider.get());
  }

  public static MembersInjector<BlitzerdeApplication> create(
      Provider<ApplicationInitializer> applicationInitializerProvider,
      Provider<LifecycleAwareServiceStarter> lifecycleAwareServiceStarterProvider,
      Provider<AppLifecycleLogger> appLifecycleLoggerProvider) {
    return new BlitzerdeApplication_MembersInjector(applicationInitializerProvider, lifecycleAwareServiceStarterProvider, appLifecycleLoggerProvider);
  }

  /**
   * The field is assigned directly with no null check, so a null argument leaves the field null.
   * Calling the setter again replaces the earlier value.
   */
  public static void injectApplicationInitializer(BlitzerdeApplication instance,
      ApplicationInitializer applicationInitializer) {
    instance.applicationInitializer = applicationInitializer;
  }

  public static void injectLifecycleAwareServiceStarter(BlitzerdeApplication instance,
      LifecycleAwareServiceStarter lifecycleAwareServiceStarter) {
    instance.lifecycleAwareServiceStarter = lifecycleAwareServiceStarter;
  }

  public static void injectAppLifecycleLogger(BlitzerdeApplication instance,
      AppLifecycleLogger appLifecycleLogger) {
    instance.appLifecycleLogger = appLifecycleLogger;
  }
}
