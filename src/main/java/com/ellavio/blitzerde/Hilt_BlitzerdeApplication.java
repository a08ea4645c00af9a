package com.ellavio.blitzerde;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of BlitzerdeApplication, written the way Hilt's processor writes it: it owns the
 * application's component (DaggerBlitzerdeApplication_HiltComponents_SingletonC) and injects the
 * application's fields at the start of onCreate.
 */
public abstract class Hilt_BlitzerdeApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerBlitzerdeApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_BlitzerdeApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      // Injects the fields of the application itself.
      ((BlitzerdeApplication_GeneratedInjector) generatedComponent()).injectBlitzerdeApplication(UnsafeCasts.<BlitzerdeApplication>unsafeCast(this));
    }
  }
}
