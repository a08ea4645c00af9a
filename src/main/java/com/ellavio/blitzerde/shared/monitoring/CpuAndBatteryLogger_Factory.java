/*
 * Builds CpuAndBatteryLogger objects from two stored providers. create keeps a Context provider
 * and a CpuUsageMonitor provider, and each get asks both for values and hands them to newInstance,
 * which calls the constructor. Callers that already hold a Context and a monitor can call
 * newInstance directly and skip the providers.
 */
package com.ellavio.blitzerde.shared.monitoring;

import android.content.Context;

import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CpuAndBatteryLogger_Factory implements Factory<CpuAndBatteryLogger> {
  private final Provider<Context> contextProvider;

  private final Provider<CpuUsageMonitor> cpuUsageMonitorProvider;

  private CpuAndBatteryLogger_Factory(Provider<Context> contextProvider,
      Provider<CpuUsageMonitor> cpuUsageMonitorProvider) {
    this.contextProvider = contextProvider;
    this.cpuUsageMonitorProvider = cpuUsageMonitorProvider;
  }

  @Override
  public CpuAndBatteryLogger get() {
    // The providers are read on every call and no result is kept, so each get builds a separate
    // logger.
    return newInstance(contextProvider.get(), cpuUsageMonitorProvider.get());
  }

  public static CpuAndBatteryLogger_Factory create(Provider<Context> contextProvider,
      Provider<CpuUsageMonitor> cpuUsageMonitorProvider) {
    return new CpuAndBatteryLogger_Factory(contextProvider, cpuUsageMonitorProvider);
  }

  public static CpuAndBatteryLogger newInstance(Context context, CpuUsageMonitor cpuUsageMonitor) {
    return new CpuAndBatteryLogger(context, cpuUsageMonitor);
  }
}
