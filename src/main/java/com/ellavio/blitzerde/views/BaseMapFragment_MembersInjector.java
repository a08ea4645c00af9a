/*
 * Injects the eight dependency fields of a BaseMapFragment. It first sets the three fields shared
 * with BaseCenterFragment through that class's static injector methods. It then sets five
 * map-related fields through its own static setters: camera, style URL, map cache, localization
 * and FPS limit observer. Each injectMembers call takes exactly one value from every stored
 * Provider.
 */
package com.ellavio.blitzerde.views;

import com.ellavio.blitzerde.activity.webview.QueryParamProvider;
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.feature.statusbar.StatusBarViewHandler;
import com.ellavio.blitzerde.map.MapFpsLimitObserver;
import com.ellavio.blitzerde.shared.map.camera.CameraComponent;
import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler;
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseMapFragment_MembersInjector implements MembersInjector<BaseMapFragment> {
  private final Provider<StatusBarViewHandler> statusBarViewHandlerProvider;

  private final Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  private final Provider<CameraComponent> cameraComponentProvider;

  private final Provider<StyleUrlProvider> styleUrlProvider;

  private final Provider<MapCacheHandler> mapCacheHandlerProvider;

  /**
   * MapboxLocalizationHandler has no import, so it resolves to a type in this same views package.
   */
  private final Provider<MapboxLocalizationHandler> mapboxLocalizationHandlerProvider;

  private final Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider;

  /**
   * The constructor is private, so callers must go through create, which passes its eight
   * Providers in the same order. Each Provider has a distinct type argument, so a swapped argument
   * fails to compile instead of injecting the wrong object.
   */
  private BaseMapFragment_MembersInjector(
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<CameraComponent> cameraComponentProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<MapCacheHandler> mapCacheHandlerProvider,
      Provider<MapboxLocalizationHandler> mapboxLocalizationHandlerProvider,
      Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider) {
    this.statusBarViewHandlerProvider = statusBarViewHandlerProvider;
    this.mapLibreRoadDataProvider = mapLibreRoadDataProvider;
    this.queryParamProvider = queryParamProvider;
    this.cameraComponentProvider = cameraComponentProvider;
    this.styleUrlProvider = styleUrlProvider;
    this.mapCacheHandlerProvider = mapCacheHandlerProvider;
    this.mapboxLocalizationHandlerProvider = mapboxLocalizationHandlerProvider;
    this.mapFpsLimitObserverProvider = mapFpsLimitObserverProvider;
  }

  @Override
  public void injectMembers(BaseMapFragment instance) {
    // Base-class fields come first and reuse the BaseCenterFragment helpers. This method does not
    // call BaseCenterFragment_MembersInjector.injectMembers, so a new base field needs its own
    // line here as well as in that method.
    BaseCenterFragment_MembersInjector.injectStatusBarViewHandler(instance, statusBarViewHandlerProvider.get());
    BaseCenterFragment_MembersInjector.injectMapLibreRoadDataProvider(instance, mapLibreRoadDataProvider.get());
    BaseCenterFragment_MembersInjector.injectQueryParamProvider(instance, queryParamProvider.get());
    // Map-specific fields follow the base fields. If any Provider's get throws, this fragment's
    // later fields stay unassigned.
    injectCameraComponent(instance, cameraComponentProvider.get());
    injectStyleUrlProvider(instance, styleUrlProvider.get());
    injectMapCacheHandler(instance, mapCacheHandlerProvider.get());
    injectMapboxLocalizationHandler(instance, mapboxLocalizationHandlerProvider.get());
    injectMapFpsLimitObserver(instance, mapFpsLimitObserverProvider.get());
  }

  /**
   * Returns the injector typed only as MembersInjector. Each call builds a new injector around the
   * given Providers.
   */
  public static MembersInjector<BaseMapFragment> create(
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<CameraComponent> cameraComponentProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<MapCacheHandler> mapCacheHandlerProvider,
      Provider<MapboxLocalizationHandler> mapboxLocalizationHandlerProvider,
      Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider) {
    return new BaseMapFragment_MembersInjector(statusBarViewHandlerProvider, mapLibreRoadDataProvider, queryParamProvider, cameraComponentProvider, styleUrlProvider, mapCacheHandlerProvider, mapboxLocalizationHandlerProvider, mapFpsLimitObserverProvider);
  }

  /**
   * Each setter in this group assigns one field of the given fragment directly, with no null
   * check. A setter can be called alone to set its field without touching the others.
   */
  public static void injectCameraComponent(BaseMapFragment instance,
      CameraComponent cameraComponent) {
    instance.cameraComponent = cameraComponent;
  }

  public static void injectStyleUrlProvider(BaseMapFragment instance,
      StyleUrlProvider styleUrlProvider) {
    instance.styleUrlProvider = styleUrlProvider;
  }

  public static void injectMapCacheHandler(BaseMapFragment instance,
      MapCacheHandler mapCacheHandler) {
    instance.mapCacheHandler = mapCacheHandler;
  }

  public static void injectMapboxLocalizationHandler(BaseMapFragment instance,
      MapboxLocalizationHandler mapboxLocalizationHandler) {
    instance.mapboxLocalizationHandler = mapboxLocalizationHandler;
  }

  public static void injectMapFpsLimitObserver(BaseMapFragment instance,
      MapFpsLimitObserver mapFpsLimitObserver) {
    instance.mapFpsLimitObserver = mapFpsLimitObserver;
  }
}
