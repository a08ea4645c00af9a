/*
 * Supplies a Duration by calling DrawerModule.provideReportAutoCloseDuration with an Android
 * Context taken from contextProvider. get() fetches a Context on each call and passes it through
 * the static method, which callers can also use directly with a module instance.
 */
package net.ixdavel.blitzerde.activity.main.drawer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.core.units.Duration;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DrawerModule_ProvideReportAutoCloseDurationFactory implements Factory<Duration> {
  private final DrawerModule module;

  private final Provider<Context> contextProvider;

  public DrawerModule_ProvideReportAutoCloseDurationFactory(DrawerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Duration get() {
    return provideReportAutoCloseDuration(module, contextProvider.get());
  }

  public static DrawerModule_ProvideReportAutoCloseDurationFactory create(DrawerModule module,
      Provider<Context> contextProvider) {
    return new DrawerModule_ProvideReportAutoCloseDurationFactory(module, contextProvider);
  }

  public static Duration provideReportAutoCloseDuration(DrawerModule instance, Context context) {
    // A null Duration from the module fails here with an exception instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideReportAutoCloseDuration(context));
  }
}
