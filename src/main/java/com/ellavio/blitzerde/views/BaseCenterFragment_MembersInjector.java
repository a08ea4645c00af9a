/*
 * Fills the three dependency fields of a BaseCenterFragment, taking one value from each stored
 * Provider every time injectMembers runs. The static inject methods each write a single field. The
 * subclass injectors for BaseMapFragment and ClassicFragment reuse these methods, so the base
 * fields are assigned the same way in each of them.
 */
package com.ellavio.blitzerde.views;

import com.ellavio.blitzerde.activity.webview.QueryParamProvider;
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.feature.statusbar.StatusBarViewHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseCenterFragment_MembersInjector implements MembersInjector<BaseCenterFragment> {
  /**
   * The injector stores Providers rather than values, so each injectMembers call fetches fresh
   * results. Whether those results are shared or newly built depends on how each Provider is
   * bound.
   */
  private final Provider<StatusBarViewHandler> statusBarViewHandlerProvider;

  private final Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  private BaseCenterFragment_MembersInjector(
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider,
      Provider<QueryParamProvider> queryParamProvider) {
    this.statusBarViewHandlerProvider = statusBarViewHandlerProvider;
    this.mapLibreRoadDataProvider = mapLibreRoadDataProvider;
    this.queryParamProvider = queryParamProvider;
  }

  @Override
  public void injectMembers(BaseCenterFragment instance) {
    // Fields are assigned in this fixed order. If one Provider's get throws, the fields before it
    // are already written and the fields after it stay unset.
    injectStatusBarViewHandler(instance, statusBarViewHandlerProvider.get());
    injectMapLibreRoadDataProvider(instance, mapLibreRoadDataProvider.get());
    injectQueryParamProvider(instance, queryParamProvider.get());
  }

  public static MembersInjector<BaseCenterFragment> create(
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider,
      Provider<QueryParamProvider> queryParamProvider) {
    return new BaseCenterFragment_MembersInjector(statusBarViewHandlerProvider, mapLibreRoadDataProvider, queryParamProvider);
  }

  /**
   * Writes the field directly, so the field must be visible from this package. A null argument is
   * stored as given.
   */
  public static void injectStatusBarViewHandler(BaseCenterFragment instance,
      StatusBarViewHandler statusBarViewHandler) {
    instance.statusBarViewHandler = statusBarViewHandler;
  }

  public static void injectMapLibreRoadDataProvider(BaseCenterFragment instance,
      MapLibreTileRoadDataProvider mapLibreRoadDataProvider) {
    instance.mapLibreRoadDataProvider = mapLibreRoadDataProvider;
  }

  public static void injectQueryParamProvider(BaseCenterFragment instance,
      QueryParamProvider queryParamProvider) {
    instance.queryParamProvider = queryParamProvider;
  }
}
