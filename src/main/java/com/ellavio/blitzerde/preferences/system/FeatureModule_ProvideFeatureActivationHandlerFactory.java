/*
 * Supplies a FeatureActivationHandler on demand by taking a Context from its provider and passing
 * it to FeatureModule.provideFeatureActivationHandler. get() is the path the injection graph uses,
 * while the static method lets a caller skip the factory. Both paths end in the same null check,
 * so a null result from the module throws instead of being injected.
 */
package com.ellavio.blitzerde.preferences.system;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FeatureModule_ProvideFeatureActivationHandlerFactory implements Factory<FeatureActivationHandler> {
  private final FeatureModule module;

  private final Provider<Context> contextProvider;

  private FeatureModule_ProvideFeatureActivationHandlerFactory(FeatureModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeatureActivationHandler get() {
    return provideFeatureActivationHandler(module, contextProvider.get());
  }

  public static FeatureModule_ProvideFeatureActivationHandlerFactory create(FeatureModule module,
      Provider<Context> contextProvider) {
    return new FeatureModule_ProvideFeatureActivationHandlerFactory(module, contextProvider);
  }

  public static FeatureActivationHandler provideFeatureActivationHandler(FeatureModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureActivationHandler(context));
  }
}
