/*
 * Fills the five dependency fields of a ClassicFragment from stored providers. The constructor or
 * create only records one provider per dependency, and nothing is resolved then. injectMembers
 * asks each provider for a value and hands it to the matching static setter, which writes straight
 * into the fragment's field. The setters also work alone, so a single field can be set without any
 * provider.
 */
package net.ixdavel.blitzerde.views.classic;

import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.map.style.StyleProvider;
import net.ixdavel.blitzerde.roadlabel.RoadLabelProvider;
import net.ixdavel.blitzerde.views.StatusBarViewHandler;

public final class ClassicFragment_MembersInjector implements MembersInjector<ClassicFragment> {
  private final Provider<Handler> handlerProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<RoadLabelProvider> roadLabelProvider;

  private final Provider<StatusBarViewHandler> statusBarViewHandlerProvider;

  private final Provider<StyleProvider> styleProvider;

  public ClassicFragment_MembersInjector(Provider<Handler> handlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<RoadLabelProvider> roadLabelProvider,
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<StyleProvider> styleProvider) {
    this.handlerProvider = handlerProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.roadLabelProvider = roadLabelProvider;
    this.statusBarViewHandlerProvider = statusBarViewHandlerProvider;
    this.styleProvider = styleProvider;
  }

  /**
   * Static factory with the same effect as the constructor; it returns the injector typed only as
   * MembersInjector<ClassicFragment>.
   */
  public static MembersInjector<ClassicFragment> create(Provider<Handler> handlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<RoadLabelProvider> roadLabelProvider,
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<StyleProvider> styleProvider) {
    return new ClassicFragment_MembersInjector(handlerProvider, blitzerdeSdkProvider, roadLabelProvider, statusBarViewHandlerProvider, styleProvider);
  }

  @Override
  public void injectMembers(ClassicFragment instance) {
    injectHandler(instance, handlerProvider.get());
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
    injectRoadLabelProvider(instance, roadLabelProvider.get());
    injectStatusBarViewHandler(instance, statusBarViewHandlerProvider.get());
    injectStyleProvider(instance, styleProvider.get());
  }

  /**
   * Writes the field directly, so ClassicFragment must keep it visible within this package; a null
   * instance fails here with a NullPointerException, while a null handler is stored as is.
   */
  public static void injectHandler(ClassicFragment instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectBlitzerdeSdk(ClassicFragment instance, BlitzerdeSdk blitzerdeSdk) {
    instance.blitzerdeSdk = blitzerdeSdk;
  }

  public static void injectRoadLabelProvider(ClassicFragment instance,
      RoadLabelProvider roadLabelProvider) {
    instance.roadLabelProvider = roadLabelProvider;
  }

  public static void injectStatusBarViewHandler(ClassicFragment instance,
      StatusBarViewHandler statusBarViewHandler) {
    instance.statusBarViewHandler = statusBarViewHandler;
  }

  public static void injectStyleProvider(ClassicFragment instance, StyleProvider styleProvider) {
    instance.styleProvider = styleProvider;
  }
}
