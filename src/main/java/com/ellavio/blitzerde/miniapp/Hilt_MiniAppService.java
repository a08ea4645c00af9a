/*
 * Gives the mini app service its Hilt component and fills its injected fields at the start of
 * onCreate. The component is reached through a manager that is built on first use under a lock.
 */
package com.ellavio.blitzerde.miniapp;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of MiniAppService, written the way Hilt's processor writes it: the service component is created
 * through the application's component, and the fields are injected at the start of onCreate.
 */
public abstract class Hilt_MiniAppService extends LifecycleService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MiniAppService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate so the fields are set before LifecycleService moves
    // its lifecycle to CREATED.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked with a volatile field: racing first calls build one manager, and later calls
    // skip the lock.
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
    if (!injected) {
      // Set first, so any later call does nothing.
      injected = true;
      ((MiniAppService_GeneratedInjector) this.generatedComponent()).injectMiniAppService(UnsafeCasts.<MiniAppService>unsafeCast(this));
    }
  }
}
