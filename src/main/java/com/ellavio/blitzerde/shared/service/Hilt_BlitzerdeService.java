/*
 * Injects the service's dependencies before its own onCreate body runs. onCreate calls inject,
 * which gets the service component through componentManager and hands this service to its
 * injector. The manager is created once, on first use, and generatedComponent reuses it.
 */
package com.ellavio.blitzerde.shared.service;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of BlitzerdeService, written the way Hilt's processor writes it: the service component is created
 * through the application's component, and the fields are injected at the start of onCreate.
 */
public abstract class Hilt_BlitzerdeService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_BlitzerdeService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so a subclass whose onCreate calls super first
    // already has its fields set.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The unlocked read skips the lock once the manager exists, and the second check under the
    // lock stops two racing callers from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag is set before injecting, so a repeated onCreate does not inject twice.
    if (!injected) {
      injected = true;
      ((BlitzerdeService_GeneratedInjector) this.generatedComponent()).injectBlitzerdeService(UnsafeCasts.<BlitzerdeService>unsafeCast(this));
    }
  }
}
