/*
 * Creates MiniAppMenuWindowHandler instances. get() pulls a Context and a Service from the two
 * stored providers and passes them to newInstance, which calls the constructor; nothing is cached,
 * so each get() builds a new handler.
 */
package net.ixdavel.blitzerde.miniapp.windowhandler;

import android.app.Service;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiniAppMenuWindowHandler_Factory
    implements Factory<MiniAppMenuWindowHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<Service> serviceProvider;

  public MiniAppMenuWindowHandler_Factory(Provider<Context> contextProvider,
      Provider<Service> serviceProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MiniAppMenuWindowHandler get() {
    // Both providers are read on every call, not once when the factory is constructed.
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
