/*
 * Supplies a TelemetryController by resolving a Context, an InstanceIdProvider and a NavigationSdk
 * from their Providers and passing them, with the stored AppModule, to the module's own method.
 * The constructor is private, so create() is the only way to get a factory. The static helper lets
 * code that already holds the three values skip the Providers. Nothing is cached, so each get()
 * builds through the module again.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.telemetry.infrastructure.TelemetryController;

public final class AppModule_ProvideTelemetryControllerFactory implements Factory<TelemetryController> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<InstanceIdProvider> instanceIdProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private AppModule_ProvideTelemetryControllerFactory(AppModule module,
      Provider<Context> contextProvider, Provider<InstanceIdProvider> instanceIdProvider,
      Provider<NavigationSdk> navigationSdkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.instanceIdProvider = instanceIdProvider;
    this.navigationSdkProvider = navigationSdkProvider;
  }

  @Override
  public TelemetryController get() {
    // Java evaluates the arguments left to right, so on each call the three Providers are asked in
    // the order context, instance id, navigation SDK.
    return provideTelemetryController(module, contextProvider.get(), instanceIdProvider.get(), navigationSdkProvider.get());
  }

  public static AppModule_ProvideTelemetryControllerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<InstanceIdProvider> instanceIdProvider,
      Provider<NavigationSdk> navigationSdkProvider) {
    return new AppModule_ProvideTelemetryControllerFactory(module, contextProvider, instanceIdProvider, navigationSdkProvider);
  }

  public static TelemetryController provideTelemetryController(AppModule instance, Context context,
      InstanceIdProvider instanceIdProvider, NavigationSdk navigationSdk) {
    // Throws NullPointerException if the module returns null for the controller.
    return Preconditions.checkNotNullFromProvides(instance.provideTelemetryController(context, instanceIdProvider, navigationSdk));
  }
}
