/*
 * Supplies a ZoomProvider from CameraModule.provideGenericZoomProvider, which takes no arguments,
 * so the factory holds only the module instance and calls it again on each get().
 */
package net.ixdavel.blitzerde.map.camera;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.blitzerde.core.common.map.camera.ZoomProvider;

public final class CameraModule_ProvideGenericZoomProviderFactory implements Factory<ZoomProvider> {
  private final CameraModule module;

  public CameraModule_ProvideGenericZoomProviderFactory(CameraModule module) {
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
    // A null return from the module method fails here with a NullPointerException instead of
    // reaching the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericZoomProvider());
  }
}
