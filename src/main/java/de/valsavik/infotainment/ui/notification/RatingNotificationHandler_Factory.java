/*
 * Builds RatingNotificationHandler instances for Dagger from four providers: Context,
 * InfotainmentComponent, CachingImageLoader and ResourcePlayer. The static create method wraps the
 * providers in a new factory. Each get() call reads each provider once and hands the four values
 * to newInstance, which passes them to the constructor in that order.
 */
package de.valsavik.infotainment.ui.notification;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.core.ResourcePlayer;
import de.valsavik.infotainment.ui.CachingImageLoader;

public final class RatingNotificationHandler_Factory implements Factory<RatingNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<CachingImageLoader> iconLoaderProvider;

  private final Provider<ResourcePlayer> resourcePlayerProvider;

  public RatingNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CachingImageLoader> iconLoaderProvider,
      Provider<ResourcePlayer> resourcePlayerProvider) {
    this.contextProvider = contextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.iconLoaderProvider = iconLoaderProvider;
    this.resourcePlayerProvider = resourcePlayerProvider;
  }

  @Override
  public RatingNotificationHandler get() {
    // Providers are read in constructor-argument order, so any provider with side effects runs in
    // this sequence. The values reach the handler exactly as returned, with no null check here.
    return newInstance(contextProvider.get(), infotainmentComponentProvider.get(), iconLoaderProvider.get(), resourcePlayerProvider.get());
  }

  public static RatingNotificationHandler_Factory create(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CachingImageLoader> iconLoaderProvider,
      Provider<ResourcePlayer> resourcePlayerProvider) {
    return new RatingNotificationHandler_Factory(contextProvider, infotainmentComponentProvider, iconLoaderProvider, resourcePlayerProvider);
  }

  /**
   * Values are passed by position, so reordering parameters here must be matched in get() and in
   * the handler's constructor.
   */
  public static RatingNotificationHandler newInstance(Context context,
      InfotainmentComponent infotainmentComponent, CachingImageLoader iconLoader,
      ResourcePlayer resourcePlayer) {
    return new RatingNotificationHandler(context, infotainmentComponent, iconLoader, resourcePlayer);
  }
}
