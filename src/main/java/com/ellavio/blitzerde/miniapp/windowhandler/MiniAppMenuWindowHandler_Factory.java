/*
 * Builds a MiniAppMenuWindowHandler from a Context and an Android Service. create keeps the two
 * providers; get resolves them on every call and hands the results to newInstance, which calls the
 * constructor.
 */
package com.ellavio.blitzerde.miniapp.windowhandler;

import android.app.Service;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MiniAppMenuWindowHandler_Factory implements Factory<MiniAppMenuWindowHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<Service> serviceProvider;

  private MiniAppMenuWindowHandler_Factory(Provider<Context> contextProvider,
      Provider<Service> serviceProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MiniAppMenuWindowHandler get() {
    // The Context is read before the Service, in constructor order. No handler is kept, so
    // repeated calls give separate instances.
    return newInstance(contextProvider.get(), serviceProvider.get());
  }

  public static MiniAppMenuWindowHandler_Factory create(Provider<Context> contextProvider,
      Provider<Service> serviceProvider) {
    return new MiniAppMenuWindowHandler_Factory(contextProvider, serviceProvider);
  }

  public static MiniAppMenuWindowHandler newInstance(Context context, Service service) {
    return new MiniAppMenuWindowHandler(context, service);
  }
}
