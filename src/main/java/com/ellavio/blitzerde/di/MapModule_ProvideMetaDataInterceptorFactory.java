/*
 * Supplies a MetaDataInterceptor that MapModule makes from an InstanceIdProvider. get resolves the
 * InstanceIdProvider through its provider and delegates to the static provideMetaDataInterceptor,
 * which calls the module and rejects null. Nothing is cached, so each get call returns whatever
 * the module returns for that call.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.metrics.MetaDataInterceptor;
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MapModule_ProvideMetaDataInterceptorFactory implements Factory<MetaDataInterceptor> {
  private final MapModule module;

  private final Provider<InstanceIdProvider> instanceIdProvider;

  private MapModule_ProvideMetaDataInterceptorFactory(MapModule module,
      Provider<InstanceIdProvider> instanceIdProvider) {
    this.module = module;
    this.instanceIdProvider = instanceIdProvider;
  }

  @Override
  public MetaDataInterceptor get() {
    return provideMetaDataInterceptor(module, instanceIdProvider.get());
  }

  public static MapModule_ProvideMetaDataInterceptorFactory create(MapModule module,
      Provider<InstanceIdProvider> instanceIdProvider) {
    return new MapModule_ProvideMetaDataInterceptorFactory(module, instanceIdProvider);
  }

  public static MetaDataInterceptor provideMetaDataInterceptor(MapModule instance,
      InstanceIdProvider instanceIdProvider) {
    // A null from the module method raises NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideMetaDataInterceptor(instanceIdProvider));
  }
}
