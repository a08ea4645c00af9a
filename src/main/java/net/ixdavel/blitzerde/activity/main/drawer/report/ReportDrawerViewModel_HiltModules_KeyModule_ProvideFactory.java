/*
 * Exposes KeyModule.provide() as a Factory<String> backed by one shared instance. create() returns
 * InstanceHolder.INSTANCE, which the JVM builds on first access to the holder class, and get()
 * delegates to the static provide, which null-checks the key string.
 */
package net.ixdavel.blitzerde.activity.main.drawer.report;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportDrawerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  @SuppressWarnings("deprecation")
  public String get() {
    return provide();
  }

  public static ReportDrawerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ReportDrawerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ReportDrawerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportDrawerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
