/*
 * Supplies the ZoomProvider that CameraModule returns from provideGenericZoomProvider, which takes
 * no dependencies; get delegates to the static helper so both paths share the same null check.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.map.camera.ZoomProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CameraModule_ProvideGenericZoomProviderFactory implements Factory<ZoomProvider> {
  private final CameraModule module;

  private CameraModule_ProvideGenericZoomProviderFactory(CameraModule module) {
    this.module = module;
  }

  @Override
  public ZoomProvider get() {
    return provideGenericZoomProvider(module);
  }

  public static CameraModule_ProvideGenericZoomProviderFactory create(CameraModule module) {
    return new CameraModule_ProvideGenericZoomProviderFactory(module);
  }

  public static ZoomProvider provideGenericZoomProvider(CameraModule instance) {
    // A null result from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericZoomProvider());
  }
}
