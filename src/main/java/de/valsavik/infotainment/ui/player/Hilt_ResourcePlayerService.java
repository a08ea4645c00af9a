/*
 * Base class that has dependency injection set the fields of the resource player service before
 * MediaSessionService creates it. componentManager() lazily builds one ServiceComponentManager,
 * generatedComponent() reads the component from it, and inject() casts that component to the
 * service's injector and injects this instance. onCreate runs inject() ahead of super.onCreate(),
 * so the subclass fields are already set while the base service performs its creation.
 */
package de.valsavik.infotainment.ui.player;

import androidx.annotation.CallSuper;
import androidx.media3.session.MediaSessionService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ResourcePlayerService, written the way Hilt's processor writes it: the service component is created
 * through the application's component, and the fields are injected at the start of onCreate.
 */
public abstract class Hilt_ResourcePlayerService extends MediaSessionService implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the manager one thread stores is seen complete by other threads that read it
   * without taking the lock.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set on the first inject() call, so later calls skip the injection.
   */
  private boolean injected = false;

  Hilt_ResourcePlayerService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The unlocked check avoids synchronizing after creation; the check inside the lock keeps two
    // threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * A subclass may override this to return another manager; componentManager() invokes it once per
   * instance.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ResourcePlayerService_GeneratedInjector) this.generatedComponent()).injectResourcePlayerService(UnsafeCasts.<ResourcePlayerService>unsafeCast(this));
    }
  }
}
