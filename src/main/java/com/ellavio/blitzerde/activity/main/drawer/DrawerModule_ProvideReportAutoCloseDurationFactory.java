/*
 * Supplies Dagger with the drawer's report auto-close Duration by asking DrawerModule for it,
 * using a Context taken from the injected provider. Callers that already hold the module and a
 * Context can use the static provideReportAutoCloseDuration directly, without the factory.
 */
package com.ellavio.blitzerde.activity.main.drawer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.core.units.Duration;

public final class DrawerModule_ProvideReportAutoCloseDurationFactory implements Factory<Duration> {
  private final DrawerModule module;

  private final Provider<Context> contextProvider;

  public DrawerModule_ProvideReportAutoCloseDurationFactory(
      DrawerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Duration get() {
    // The Context provider is read on every call and nothing is cached, so each get() asks the
    // module for a fresh Duration.
    return provideReportAutoCloseDuration(module, contextProvider.get());
  }

  public static DrawerModule_ProvideReportAutoCloseDurationFactory create(
      DrawerModule module, Provider<Context> contextProvider) {
    return new DrawerModule_ProvideReportAutoCloseDurationFactory(module, contextProvider);
  }

  public static Duration provideReportAutoCloseDuration(DrawerModule instance, Context context) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of passing null into the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideReportAutoCloseDuration(context));
  }
}
