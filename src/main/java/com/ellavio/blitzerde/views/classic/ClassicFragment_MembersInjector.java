/*
 * Injects a ClassicFragment in two steps. The three base fields are set through
 * BaseCenterFragment_MembersInjector's static methods, then the style URL provider field is set
 * through this class's own setter. Each injectMembers call takes one value from each of the four
 * stored Providers.
 */
package com.ellavio.blitzerde.views.classic;

import com.ellavio.blitzerde.activity.webview.QueryParamProvider;
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.feature.statusbar.StatusBarViewHandler;
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider;
import com.ellavio.blitzerde.views.BaseCenterFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClassicFragment_MembersInjector implements MembersInjector<ClassicFragment> {
  private final Provider<StatusBarViewHandler> statusBarViewHandlerProvider;

  private final Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  /**
   * Only the style URL provider is added beyond the three base fields. The camera, cache,
   * localization and FPS dependencies that BaseMapFragment receives are not part of this injector.
   */
  private final Provider<StyleUrlProvider> styleUrlProvider;

  private ClassicFragment_MembersInjector(
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<StyleUrlProvider> styleUrlProvider) {
    this.statusBarViewHandlerProvider = statusBarViewHandlerProvider;
    this.mapLibreRoadDataProvider = mapLibreRoadDataProvider;
    this.queryParamProvider = queryParamProvider;
    this.styleUrlProvider = styleUrlProvider;
  }

  @Override
  public void injectMembers(ClassicFragment instance) {
    // Base fields are set first and styleUrlProvider last. A Provider that throws stops the
    // sequence and leaves the later fields as they were.
    BaseCenterFragment_MembersInjector.injectStatusBarViewHandler(instance, statusBarViewHandlerProvider.get());
    BaseCenterFragment_MembersInjector.injectMapLibreRoadDataProvider(instance, mapLibreRoadDataProvider.get());
    BaseCenterFragment_MembersInjector.injectQueryParamProvider(instance, queryParamProvider.get());
    injectStyleUrlProvider(instance, styleUrlProvider.get());
  }

  public static MembersInjector<ClassicFragment> create(
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<StyleUrlProvider> styleUrlProvider) {
    return new ClassicFragment_MembersInjector(statusBarViewHandlerProvider, mapLibreRoadDataProvider, queryParamProvider, styleUrlProvider);
  }

  /**
   * Assigns the field directly and stores null if null is given. injectMembers calls this setter
   * last.
   */
  public static void injectStyleUrlProvider(ClassicFragment instance,
      StyleUrlProvider styleUrlProvider) {
    instance.styleUrlProvider = styleUrlProvider;
  }
}
