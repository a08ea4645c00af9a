/*
 * Builds a FeatureActivationHandler on demand by asking a FeatureModule for one, using a Context
 * from the stored provider. get() fetches the Context and delegates to the static method. That
 * method can also be called directly with a module and a Context.
 */
package net.ixdavel.blitzerde.preferences.system;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeatureModule_ProvideFeatureActivationHandlerFactory implements Factory<FeatureActivationHandler> {
  private final FeatureModule module;

  private final Provider<Context> contextProvider;

  public FeatureModule_ProvideFeatureActivationHandlerFactory(FeatureModule module,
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
    // A null result from the module is rejected with a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureActivationHandler(context));
  }
}
