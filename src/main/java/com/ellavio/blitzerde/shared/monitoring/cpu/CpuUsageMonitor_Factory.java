/*
 * Supplies a new CpuUsageMonitor on each get. The factory needs no dependencies, so create returns
 * one shared factory.
 */
package com.ellavio.blitzerde.shared.monitoring.cpu;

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

  /**
   * The JVM initializes this class only when create first reads INSTANCE, so the shared factory is
   * built once, on first use.
   */
  private static final class InstanceHolder {
    static final CpuUsageMonitor_Factory INSTANCE = new CpuUsageMonitor_Factory();
  }
}
