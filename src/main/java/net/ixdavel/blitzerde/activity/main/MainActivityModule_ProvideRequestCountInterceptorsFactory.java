/*
 * Produces the list of request count interceptors by delegating to
 * MainActivityModule.provideRequestCountInterceptors, with no other inputs.
 */
package net.ixdavel.blitzerde.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import net.ixdavel.blitzerde.metrics.RequestCountInterceptor;

public final class MainActivityModule_ProvideRequestCountInterceptorsFactory implements Factory<List<RequestCountInterceptor>> {
  private final MainActivityModule module;

  public MainActivityModule_ProvideRequestCountInterceptorsFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public List<RequestCountInterceptor> get() {
    // No caching here: each get calls the module method again, so sharing one list depends on the
    // module or on the scope of this binding.
    return provideRequestCountInterceptors(module);
  }

  public static MainActivityModule_ProvideRequestCountInterceptorsFactory create(
      MainActivityModule module) {
    return new MainActivityModule_ProvideRequestCountInterceptorsFactory(module);
  }

  public static List<RequestCountInterceptor> provideRequestCountInterceptors(MainActivityModule instance) {
    // A null list from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRequestCountInterceptors());
  }
}
