/*
 * Builds a MiniAppMainWindowHandler from a Context and an Android Service. get resolves both
 * stored providers on every call and passes the values to newInstance, which calls the
 * constructor.
 */
package com.ellavio.blitzerde.miniapp.windowhandler;

import android.app.Service;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MiniAppMainWindowHandler_Factory implements Factory<MiniAppMainWindowHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<Service> serviceProvider;

  private MiniAppMainWindowHandler_Factory(Provider<Context> contextProvider,
      Provider<Service> serviceProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MiniAppMainWindowHandler get() {
    // The Service comes from its own provider, so building the handler needs a Service binding
    // wherever this factory is used. Each call returns a new handler.
    return newInstance(contextProvider.get(), serviceProvider.get());
  }

  public static MiniAppMainWindowHandler_Factory create(Provider<Context> contextProvider,
      Provider<Service> serviceProvider) {
    return new MiniAppMainWindowHandler_Factory(contextProvider, serviceProvider);
  }

  public static MiniAppMainWindowHandler newInstance(Context context, Service service) {
    return new MiniAppMainWindowHandler(context, service);
  }
}
