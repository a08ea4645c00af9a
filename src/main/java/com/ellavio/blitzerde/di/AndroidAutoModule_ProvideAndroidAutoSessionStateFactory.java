/*
 * Supplies an AndroidAutoSessionState by passing each get() call to the module's
 * provideAndroidAutoSessionState; the factory has no dependencies and keeps no instance between
 * calls.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidAutoModule_ProvideAndroidAutoSessionStateFactory implements Factory<AndroidAutoSessionState> {
  private final AndroidAutoModule module;

  private AndroidAutoModule_ProvideAndroidAutoSessionStateFactory(AndroidAutoModule module) {
    this.module = module;
  }

  @Override
  public AndroidAutoSessionState get() {
    return provideAndroidAutoSessionState(module);
  }

  public static AndroidAutoModule_ProvideAndroidAutoSessionStateFactory create(AndroidAutoModule module) {
    return new AndroidAutoModule_ProvideAndroidAutoSessionStateFactory(module);
  }

  public static AndroidAutoSessionState provideAndroidAutoSessionState(AndroidAutoModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null session state.
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidAutoSessionState());
  }
}
