/*
 * Supplies an androidx Lifecycle by passing get() to the module's provideProcessLifecycle, which
 * takes no inputs.
 */
package com.ellavio.blitzerde.di;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideProcessLifecycleFactory implements Factory<Lifecycle> {
  private final AppModule module;

  private AppModule_ProvideProcessLifecycleFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Lifecycle get() {
    return provideProcessLifecycle(module);
  }

  public static AppModule_ProvideProcessLifecycleFactory create(AppModule module) {
    return new AppModule_ProvideProcessLifecycleFactory(module);
  }

  public static Lifecycle provideProcessLifecycle(AppModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // consumers observing this Lifecycle never receive null from this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideProcessLifecycle());
  }
}
