/*
 * Builds the ForegroundNotificationProvider from three inputs: a Context, the BlitzerdeSdk and a
 * CpuUsageMonitor. Each is kept as a provider and resolved only when get() runs, in that order,
 * and the three values go by position to the module's provideNotificationProvider. The returned
 * provider is null-checked before it is handed out.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor;
import com.ellavio.blitzerde.shared.service.notification.ForegroundNotificationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class AppModule_ProvideNotificationProviderFactory implements Factory<ForegroundNotificationProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<CpuUsageMonitor> cpuUsageMonitorProvider;

  private AppModule_ProvideNotificationProviderFactory(AppModule module,
      Provider<Context> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<CpuUsageMonitor> cpuUsageMonitorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.cpuUsageMonitorProvider = cpuUsageMonitorProvider;
  }

  @Override
  public ForegroundNotificationProvider get() {
    // Left-to-right evaluation fetches the Context first, then the SDK, then the monitor; if any
    // provider throws, the later ones are not called and no notification provider is created.
    return provideNotificationProvider(module, contextProvider.get(), blitzerdeSdkProvider.get(), cpuUsageMonitorProvider.get());
  }

  public static AppModule_ProvideNotificationProviderFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<CpuUsageMonitor> cpuUsageMonitorProvider) {
    return new AppModule_ProvideNotificationProviderFactory(module, contextProvider, blitzerdeSdkProvider, cpuUsageMonitorProvider);
  }

  public static ForegroundNotificationProvider provideNotificationProvider(AppModule instance,
      Context context, BlitzerdeSdk blitzerdeSdk, CpuUsageMonitor cpuUsageMonitor) {
    // NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationProvider(context, blitzerdeSdk, cpuUsageMonitor));
  }
}
