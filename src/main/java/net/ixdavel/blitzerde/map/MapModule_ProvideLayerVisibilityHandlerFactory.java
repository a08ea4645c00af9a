/*
 * Supplies a LayerVisibilityHandler that MapModule.provideLayerVisibilityHandler builds from the
 * blitzerde SDK, a filter provider and a camera component. Each get() fetches all three
 * dependencies anew from their Providers and calls the module once; no result is cached here. The
 * module's return value is checked for null before it reaches the graph.
 */
package net.ixdavel.blitzerde.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider;
import net.ixdavel.blitzerde.map.layer.LayerVisibilityHandler;
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent;

public final class MapModule_ProvideLayerVisibilityHandlerFactory implements Factory<LayerVisibilityHandler> {
  private final MapModule module;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<FilterProvider> filterProvider;

  /**
   * The camera dependency is resolved only inside get(), so creating the factory does not touch
   * it.
   */
  private final Provider<CameraComponent> cameraComponentProvider;

  public MapModule_ProvideLayerVisibilityHandlerFactory(MapModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<FilterProvider> filterProvider,
      Provider<CameraComponent> cameraComponentProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.filterProvider = filterProvider;
    this.cameraComponentProvider = cameraComponentProvider;
  }

  @Override
  public LayerVisibilityHandler get() {
    return provideLayerVisibilityHandler(module, blitzerdeSdkProvider.get(), filterProvider.get(), cameraComponentProvider.get());
  }

  public static MapModule_ProvideLayerVisibilityHandlerFactory create(MapModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<FilterProvider> filterProvider,
      Provider<CameraComponent> cameraComponentProvider) {
    return new MapModule_ProvideLayerVisibilityHandlerFactory(module, blitzerdeSdkProvider, filterProvider, cameraComponentProvider);
  }

  public static LayerVisibilityHandler provideLayerVisibilityHandler(MapModule instance,
      BlitzerdeSdk blitzerdeSdk, FilterProvider filterProvider, CameraComponent cameraComponent) {
    // Non-null check on the module's result: a null handler raises an exception instead of being
    // injected into the code that asked for it.
    return Preconditions.checkNotNullFromProvides(instance.provideLayerVisibilityHandler(blitzerdeSdk, filterProvider, cameraComponent));
  }
}
