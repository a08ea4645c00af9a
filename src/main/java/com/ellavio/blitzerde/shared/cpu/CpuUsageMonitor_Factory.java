/*
 * Creates CpuUsageMonitor with its no-argument constructor. Because the factory holds no
 * providers, one shared instance from the holder serves all callers.
 */
package com.ellavio.blitzerde.shared.cpu;

import dagger.internal.Factory;

public final class CpuUsageMonitor_Factory implements Factory<CpuUsageMonitor> {
  @Override
  public CpuUsageMonitor get() {
    return newInstance();
  }

  public static CpuUsageMonitor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CpuUsageMonitor newInstance() {
    return new CpuUsageMonitor();
  }

  private static final class InstanceHolder {
    static final CpuUsageMonitor_Factory INSTANCE = new CpuUsageMonitor_Factory();
  }
}
